package com;

import java.util.HashMap;
import java.util.Map;

import ru.belrolia.reader4.ApiEngineHelper;
import ru.belrolia.reader4.ReaderApp;
import ru.belrolia.reader4.data.ApiClient;
import ru.belrolia.reader5.data.aria.AriaModel;

/** Sends a page-view hit of an article (its AriaModel) to the backend, which counts the views. */
public class AriaTask extends Thread {
  private final AriaModel model;

  public AriaTask(AriaModel model) {
    this.model = model;
  }

  @Override
  public void run() {
    Map<String, String> form = new HashMap<>();
    form.put("url", model.getUrl());
    form.put("action_name", model.getActionName());
    form.put("_id", ApiEngineHelper.getInstance().getUserId(ReaderApp.getAppContext()));
    if (model.getMeta() != null) {
      for (Map.Entry<String, String> e : model.getMeta().entrySet()) {
        form.put("meta[" + e.getKey() + "]", e.getValue());
      }
    }
    ApiClient.post("aria", form);
  }
}
