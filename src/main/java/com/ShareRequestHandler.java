/*
 * Serves requests from other apps. Feed requests wait in a queue on one background thread, fetch
 * the feed's first page and broadcast the body, tagged with the request id, to the component the
 * asker named. Open requests start the article screen at once on the caller's thread.
 */
package com;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.belrolia.reader4.ReaderApp;
import ru.belrolia.reader4.data.ApiClient;
import ru.belrolia.sp21.ui.activity.articles.view.Sp21ArticlesActivity;

/**
 * Answers other apps (RequestDataReceiver): a feed request gets the feed's first page as JSON in a
 * broadcast to the asking component; an open request opens the article screen.
 */
public final class ShareRequestHandler {
    private static final ShareRequestHandler INSTANCE = new ShareRequestHandler();
    /**
     * A single worker thread, so feed requests run one after another, in arrival order, off the
     * caller's thread.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static ShareRequestHandler getInstance() {
        return INSTANCE;
    }

    /**
     * The reply goes only to the exact component the asker named, so without both names nothing is
     * sent. The request id lets the asker match the reply to its request.
     */
    static void answer(String requestId, String packageName, String className, String key, String json) {
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(className)) {
            return;
        }
        Intent answer = new Intent();
        answer.setClassName(packageName, className);
        answer.putExtra("SHARED_INTENT_REQUEST_ID", requestId);
        answer.putExtra(key, json);
        ReaderApp.getAppContext().sendBroadcast(answer);
    }

    public void handleFeedRequest(String feedId, String requestId, String packageName, String className) {
        executor.execute(() -> {
            // An empty feed id falls back to the default feed's id when there is one; otherwise
            // the given id is used as it is.
            String id = TextUtils.isEmpty(feedId) && AuthChecker.getDefaultFeed() != null
                    ? AuthChecker.getDefaultFeed().getId() : feedId;
            ApiClient.Result result = ApiClient.get("feeds/" + ApiClient.enc(id) + "?page=0");
            // A failed request is still answered, with an empty body.
            answer(requestId, packageName, className, "SHARED_INTENT_ANSWER_FEED", result.isOk() ? result.body : "");
        });
    }

    public void handleOpenArticle(String feedId, String articleId, String issuer, String url, String title) {
        Context ctx = ReaderApp.getAppContext();
        Intent open = new Intent(ctx, Sp21ArticlesActivity.class);
        // The activity is started from the application context, not an activity, so the new-task
        // flag is required.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        open.putExtra("ArticleId", articleId);
        open.putExtra("Issuer", issuer);
        open.putExtra("is_one_article", true);
        open.putExtra("feed", feedId);
        ctx.startActivity(open);
    }
}
