package com;

import ru.belrolia.reader5.data.aria.AriaModel;

/** A page-view hit sent when the article pager shows an article (as AriaTask). */
public class AriaModelThread extends AriaTask {
    public AriaModelThread(AriaModel model) {
        super(model);
    }
}
