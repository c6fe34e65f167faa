package com;

import android.content.Intent;
import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.belrolia.reader4.ApiEngineHelper;
import ru.belrolia.reader4.ReaderApp;
import ru.belrolia.reader4.data.ApiClient;
import ru.belrolia.reader4.data.article.ArticleFull;
import ru.belrolia.reader4.event.BaseEvent;
import ru.belrolia.reader4.event.CallbackEvent;
import ru.belrolia.reader4.event.TagCallbackEvent;
import ru.belrolia.radioSp21.obsolete.search.NoArticleFoundActivity;

/**
 * Loads full articles from the backend into ApiEngineHelper's cache, then posts the request's
 * CallbackEvent: errorCode 0 when loaded, 300 when it failed. An article the backend does not know
 * opens the no-article screen with its address.
 */
public final class ArticleRequests {
    private static final ArticleRequests INSTANCE = new ArticleRequests();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static ArticleRequests getInstance() {
        return INSTANCE;
    }

    public void load(String id, String issuer, String url, boolean forced, CallbackEvent callback) {
        executor.execute(() -> {
            ApiEngineHelper helper = ApiEngineHelper.getInstance();
            ArticleFull full = forced ? null : helper.loadFullArticle(ReaderApp.getAppContext(), issuer, id);
            if (full == null) {
                full = helper.fetchFullArticle(ReaderApp.getAppContext(), issuer, id);
            }
            callback.articleId = id;
            callback.issuer = issuer;
            callback.articleUrl = full != null && !TextUtils.isEmpty(full.getUrl()) ? full.getUrl() : url;
            callback.errorCode = full != null ? 0 : 300;
            if (full == null && ApiClient.get("articles/" + ApiClient.enc(issuer) + "/" + ApiClient.enc(id)).code == 404) {
                // no such article: the no-article screen offers its address on the web instead
                ReaderApp.getAppContext().startActivity(new Intent(ReaderApp.getAppContext(), NoArticleFoundActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("url", callback.articleUrl));
            }
            callback.post();
        });
    }

    /**
     * Posts an event after the requests queued before it. A tag request is answered first: its
     * feed is looked up on the backend (errorCode 0 with tagFeed, 300 when there is none).
     */
    public void post(BaseEvent event) {
        executor.execute(() -> {
            if (event instanceof TagCallbackEvent) {
                TagCallbackEvent tag = (TagCallbackEvent) event;
                String listId = tag.getTagItem() != null ? tag.getTagItem().getListId() : "";
                ApiClient.Result result = ApiClient.get("feeds/" + ApiClient.enc(listId) + "?size=1");
                ApiEngineHelper.ArticlesPage page = result.isOk() ? result.as(ApiEngineHelper.ArticlesPage.class) : null;
                if (page != null && page.feed != null) {
                    tag.setTagFeed(page.feed);
                    tag.setErrorCode(0);
                } else {
                    tag.setErrorCode(300);
                    tag.setErrorDescription("HTTP " + result.code);
                }
            }
            event.post();
        });
    }
}
