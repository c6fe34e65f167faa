package com;

import ru.belrolia.reader4.ApiEngineHelper;
import ru.belrolia.reader4.data.ApiClient;

/** Loads a feed's next page ahead of time (query "page=N"); NewsImpl takes it from FeedStorage. */
public final class PreloadManager {
    private static final PreloadManager INSTANCE = new PreloadManager();

    public static PreloadManager getInstance() {
        return INSTANCE;
    }

    /** Blocking (run it on a worker thread). */
    public void preload(String feedId, String queryValue) {
        int page;
        try {
            page = Integer.parseInt(queryValue.substring(queryValue.indexOf('=') + 1));
        } catch (RuntimeException e) {
            return;
        }
        ApiClient.Result result = ApiClient.get("feeds/" + ApiClient.enc(feedId) + "?page=" + page);
        ApiEngineHelper.ArticlesPage articles = result.isOk() ? result.as(ApiEngineHelper.ArticlesPage.class) : null;
        if (articles != null) {
            FeedStorage.getInstance().putPreloaded(feedId, page, articles);
        }
    }
}
