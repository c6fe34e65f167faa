package com;

import ru.belrolia.reader5.data.aria.AriaModel;

/** A page-view hit sent from a tag or an opened article (as AriaTask). */
public class AriaThread extends AriaTask {
    public AriaThread(AriaModel model) {
        super(model);
    }
}
