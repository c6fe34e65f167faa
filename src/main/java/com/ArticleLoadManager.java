/*
 * Remembers the article the reader is on and, while it is not shown yet, fills the article cache
 * for it on one background thread. loadArticle writes every current field under the instance lock,
 * and the getters read under that same lock.
 */
package com;

import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.belrolia.reader4.ApiEngineHelper;
import ru.belrolia.reader4.ReaderApp;

/**
 * Keeps the article the reader is on (id, issuer, url, state, and whether it is shown) and, while
 * it is not shown yet, loads it into the article cache ahead of the screen's request.
 */
public final class ArticleLoadManager {
    private static final ArticleLoadManager INSTANCE = new ArticleLoadManager();
    /**
     * One worker thread, so prefetches run one at a time in call order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private String currentId;
    private String currentIssuer;
    private String currentUrl;
    private int currentState;
    private boolean currentLoaded;

    public static ArticleLoadManager getInstance() {
        return INSTANCE;
    }

    public synchronized void loadArticle(String id, String issuer, String url, int position, boolean loaded, int state) {
        currentId = id;
        currentIssuer = issuer;
        currentUrl = url;
        currentState = state;
        currentLoaded = loaded;
        // The fields are replaced on every call, but a prefetch starts only for an article not yet
        // shown whose id and issuer are both non-empty.
        if (!loaded && !TextUtils.isEmpty(id) && !TextUtils.isEmpty(issuer)) {
            executor.execute(() -> {
                ApiEngineHelper helper = ApiEngineHelper.getInstance();
                // The cache is tried first, and the backend fetch runs only when the cached copy
                // is null.
                if (helper.loadFullArticle(ReaderApp.getAppContext(), issuer, id) == null) {
                    helper.fetchFullArticle(ReaderApp.getAppContext(), issuer, id);
                }
            });
        }
    }

    public synchronized String getCurrentId() {
        return currentId;
    }

    public synchronized String getCurrentIssuer() {
        return currentIssuer;
    }

    public synchronized String getCurrentUrl() {
        return currentUrl;
    }

    public synchronized int getCurrentState() {
        return currentState;
    }

    public synchronized boolean isCurrentLoaded() {
        return currentLoaded;
    }
}
