package com;

import android.text.TextUtils;

import ru.belrolia.reader4.ApiEngineHelper;
import ru.belrolia.reader4.ReaderApp;
import ru.belrolia.reader4.data.ApiClient;
import ru.belrolia.reader5.data.aria.AriaModel;
import ru.belrolia.reader5.util.AriaModelExtention;

/**
 * Sends a page-view hit of an article (its AriaModel, as AriaModelExtention encodes it) to the
 * backend, which counts the views; the visitor is this reader's id.
 */
public class AriaTask extends Thread {
    private final AriaModel model;

    public AriaTask(AriaModel model) {
        this.model = model;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(model.get_id())) {
            model.set_id(ApiEngineHelper.getInstance().getUserId(ReaderApp.getAppContext()));
        }
        ApiClient.get("aria?" + AriaModelExtention.getParams(model));
    }
}
