/*
 * Loads an article known only by id on one background thread and reports it through the caller's
 * CallbackEvent, whose id, issuer and url are filled in before it is posted in both outcomes.
 */
package com;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.belrolia.reader4.data.ApiClient;
import ru.belrolia.reader4.event.CallbackEvent;

/**
 * Opens an article known by id only (a chat room's): loads it from the backend and posts the
 * request's CallbackEvent with articleJson = {"articles": [the article]} (errorCode 0), or 300.
 */
public final class ArticleOpener {
    private static final ArticleOpener INSTANCE = new ArticleOpener();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static ArticleOpener getInstance() {
        return INSTANCE;
    }

    public void open(String id, String issuer, String url, boolean forced, CallbackEvent callback) {
        executor.execute(() -> {
            // Issuer and id are encoded as the path segments of articles/{issuer}/{id}.
            ApiClient.Result result = ApiClient.get("articles/" + ApiClient.enc(issuer) + "/" + ApiClient.enc(id));
            callback.articleId = id;
            callback.issuer = issuer;
            callback.articleUrl = url;
            if (result.isOk()) {
                JsonArray articles = new JsonArray();
                // The response body is parsed as one JSON object and becomes the only element of
                // the "articles" array.
                articles.add(ApiClient.gson.fromJson(result.body, JsonObject.class));
                JsonObject root = new JsonObject();
                root.add("articles", articles);
                callback.articleJson = root.toString();
                callback.errorCode = 0;
            } else {
                // Any result that is not ok gives 300 with the status, so a 404 response gives
                // "HTTP 404".
                callback.errorCode = 300;
                callback.errorDescription = "HTTP " + result.code;
            }
            callback.post();
        });
    }
}
