/*
 * Decides what the article screen shows. It uses the passed article if its body has content, or
 * else one loaded through ApiEngineHelper; with neither, it shows the reload dialog. A shown
 * article is registered with ArticleLoadManager first, then the callback gets its body and type,
 * then its menu data.
 */
package com;

import ru.belrolia.reader4.ApiEngineHelper;
import ru.belrolia.reader4.ReaderApp;
import ru.belrolia.reader4.data.article.ArticleFull;

/**
 * Shows an article that arrived with the screen (or is in the cache) through the screen's
 * callback; with no body to show, the reload view.
 */
public class LoadArticleRunnable implements Runnable {
    private final ArticleFull article;
    private final String id;
    private final String issuer;
    private final String url;
    private final int state;
    private final ArticleActivityCallback callback;

    public LoadArticleRunnable(ArticleFull article, String id, String issuer, String url, int state,
            ArticleActivityCallback callback) {
        this.article = article;
        this.id = id;
        this.issuer = issuer;
        this.url = url;
        this.state = state;
        this.callback = callback;
    }

    @Override
    public void run() {
        // With no callback nothing could be shown, so no load is tried.
        if (callback == null) {
            return;
        }
        // A passed article whose body is null or empty counts as missing and is loaded again by
        // issuer and id.
        ArticleFull full = article != null && article.getBody() != null && !article.getBody().isEmpty()
                ? article : ApiEngineHelper.getInstance().loadFullArticle(ReaderApp.getAppContext(), issuer, id);
        if (full == null || full.getBody() == null || full.getBody().isEmpty()) {
            callback.onShowReloadDialog(id, issuer, url);
            return;
        }
        ArticleLoadManager.getInstance().loadArticle(id, issuer, url, 0, true, state);
        // A null article type is passed on as an empty string.
        callback.onSetAdapterData(full.getBody(), full.getType() != null ? full.getType() : "");
        callback.onUpdateMenu(full);
    }
}
