package com;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.belrolia.reader.R;
import ru.belrolia.reader4.ApiEngineHelper;
import ru.belrolia.reader4.ReaderApp;
import ru.belrolia.reader4.data.ApiClient;
import ru.belrolia.reader4.data.article.ArticleShort;
import ru.belrolia.reader4.data.hs.Feed;
import ru.belrolia.reader4.data.hs.HsState;

/**
 * Answers other apps (RequestDataReceiver). A feed request gets the feed's first page from the news
 * backend (the main feed when no feed is named), sent back as a broadcast with the answer action to
 * the asking app's receiver, with the request id and the articles as JSON. An article request opens
 * the article in the app.
 */
public final class ShareRequestHandler {
  public static final String EXTRA_REQUEST_ID = "SHARED_INTENT_REQUEST_ID";
  public static final String EXTRA_FEED_ID = "SHARED_INTENT_REQUEST_FEED_ID";
  public static final String EXTRA_ANSWER_DATA = "SHARED_INTENT_ANSWER_DATA";

  private static final ShareRequestHandler INSTANCE = new ShareRequestHandler();
  private final ExecutorService executor = Executors.newSingleThreadExecutor();

  private ShareRequestHandler() {
  }

  public static ShareRequestHandler getInstance() {
    return INSTANCE;
  }

  /** The main feed's articles for a request that names no feed. */
  public void handleFeedsRequest(String requestId, String packageName, String fullClassName) {
    handleFeedRequest(null, requestId, packageName, fullClassName);
  }

  public void handleFeedRequest(final String feedId, final String requestId, final String packageName,
      final String fullClassName) {
    final Context context = ReaderApp.getAppContext();
    executor.execute(() -> {
      String id = TextUtils.isEmpty(feedId) ? mainFeedId() : feedId;
      ArrayList<ArticleShort> articles = new ArrayList<>();
      if (id != null) {
        ApiClient.Result result = ApiClient.get("feeds/" + ApiClient.enc(id) + "?page=0");
        ApiEngineHelper.ArticlesPage page = result.isOk() ? result.as(ApiEngineHelper.ArticlesPage.class) : null;
        if (page != null && page.items != null) {
          articles.addAll(page.items);
        }
      }
      Intent answer = new Intent(context.getString(R.string.shared_broadcast_answer_action));
      if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(fullClassName)) {
        answer.setClassName(packageName, fullClassName);
      } else if (!TextUtils.isEmpty(packageName)) {
        answer.setPackage(packageName);
      }
      answer.putExtra(EXTRA_REQUEST_ID, requestId);
      answer.putExtra(EXTRA_FEED_ID, id);
      answer.putExtra(EXTRA_ANSWER_DATA, ApiClient.gson.toJson(articles));
      context.sendBroadcast(answer);
    });
  }

  /** Opens one article in the article screen. */
  public void handleOpenArticle(String feedId, String articleId, String issuer, String url, String title) {
    Context context = ReaderApp.getAppContext();
    Intent intent = new Intent().setClassName(context.getPackageName(),
        "ru.belrolia.sp21.ui.activity.articles.view.Sp21ArticlesActivity");
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("ArticleId", articleId);
    intent.putExtra("Issuer", issuer);
    intent.putExtra("Url", url);
    intent.putExtra("Title", title);
    intent.putExtra("is_one_article", true);
    context.startActivity(intent);
  }

  /** The loaded state's main feed, or the backend's when the state is not loaded yet. */
  private static String mainFeedId() {
    Feed feed = AuthChecker.getDefaultFeed();
    if (feed == null) {
      String edition = RtlChecker.getSession();
      ApiClient.Result result = ApiClient.get("state" + (edition != null ? "?edition=" + edition : ""));
      HsState state = result.isOk() ? result.as(HsState.class) : null;
      feed = state != null ? state.getDefaultFeed() : null;
    }
    return feed != null ? feed.getId() : null;
  }
}
