/*
 * Handles broadcast requests from other apps. It holds a partial wake lock for at most 30 seconds
 * and ignores intents without a request id. It loads the three action strings from resources when
 * they are still empty, and stores any sender package and class name through ApiEngineHelper. It
 * then routes by action to an auth check, a feed request or an article open. The action strings
 * are static, so once loaded they stay set for later broadcasts in the same process.
 */
package ru.belrolia.reader4.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.text.TextUtils;

import com.AuthChecker;
import com.ShareRequestHandler;

import ru.belrolia.reader.R;
import ru.belrolia.reader4.ApiEngineHelper;

public class RequestDataReceiver extends BroadcastReceiver {
	public static final String LOG_TAG = RequestDataReceiver.class.getSimpleName();
	/**
	 * Filled from string resources in onReceive whenever empty; being public and static, they can
	 * be read elsewhere after the first broadcast that carries a request id.
	 */
	public static String requestFeedAction;
	public static String requestArticleAction;
	public static String openArticleAction;

    @Override
    public void onReceive(Context context, Intent intent) {


        // The wake lock keeps the CPU running while the request is dispatched; the 30-second
        // timeout frees it even if the release at the end is never reached, for example when a
        // handler throws.
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm != null ? pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, LOG_TAG) : null;
        if (wl != null) {
            wl.acquire(30000); //Acquire for 30 seconds (as maximum), then is released
        }

        String requestId = intent.getStringExtra("SHARED_INTENT_REQUEST_ID");
        String packageName = intent.getStringExtra("SHARED_INTENT_ANSWER_PACKAGE");
        String fullClassName = intent.getStringExtra("SHARED_INTENT_ANSWER_FULL_CLASS_NAME");

        String requestArticlId = intent.getStringExtra("SHARED_INTENT_REQUEST_ARTICLE_ID");
        String requestArticlIssuer = intent.getStringExtra("SHARED_INTENT_REQUEST_ARTICLE_ISSUER");
        String requestArticlTitle = intent.getStringExtra("SHARED_INTENT_REQUEST_ARTICLE_TITLE");
        String requestArticlUrl = intent.getStringExtra("SHARED_INTENT_REQUEST_ARTICLE_URL");

        // Without a request id nothing is dispatched; the lock is released here because this early
        // return skips the release at the end.
        if(TextUtils.isEmpty(requestId)){
        	if (wl != null) {
        		wl.release();
        	}
        	return;
        }
        if(TextUtils.isEmpty(requestFeedAction)){
            requestFeedAction = 
            		context.getResources().getString(R.string.shared_broadcast_request_feed_action);
        }
        if(TextUtils.isEmpty(requestArticleAction)){
            requestArticleAction = 
            		context.getResources().getString(R.string.shared_broadcast_request_article_action);
        }
        if(TextUtils.isEmpty(openArticleAction)){
            openArticleAction = 
            		context.getResources().getString(R.string.shared_broadcast_open_article_action);
        }
        // dirtyApp makes the stored values commit once, and only when a package name or class
        // name, or both, was supplied.
        boolean dirtyApp = false;
        if(!TextUtils.isEmpty(packageName)){
            ApiEngineHelper.getInstance().putStringValue(
            		String.valueOf(1971364206), 
            		packageName);
            dirtyApp = true;
        }
        if(!TextUtils.isEmpty(fullClassName)){
            ApiEngineHelper.getInstance().putStringValue(
            		String.valueOf(2017774162), 
            		fullClassName);
            dirtyApp = true;
        }
        if(dirtyApp) {
            ApiEngineHelper.getInstance().commitStringDutyValues();
        }

        // Actions are compared case-insensitively. An unknown action, or an open-article action
        // missing any of id, issuer, title or URL, matches no branch, and no handler is called.
        if(requestFeedAction.equalsIgnoreCase(intent.getAction())) {
            AuthChecker.checkAuth(requestId, packageName, fullClassName);
        } else if(requestArticleAction.equalsIgnoreCase(intent.getAction())){
            String requestFeedId = intent.getStringExtra("SHARED_INTENT_REQUEST_FEED_ID");
            ShareRequestHandler.getInstance().handleFeedRequest(
            		requestFeedId, 
            		requestId,
            		packageName,
            		fullClassName);
        } else if(openArticleAction.equalsIgnoreCase(intent.getAction())
        		&& TextUtils.isEmpty(requestArticlId)==false
        		&& TextUtils.isEmpty(requestArticlIssuer)==false
        		&& TextUtils.isEmpty(requestArticlTitle)==false
        		&& TextUtils.isEmpty(requestArticlUrl)==false){
            String requestFeedId = intent.getStringExtra("SHARED_INTENT_REQUEST_FEED_ID");
            ShareRequestHandler.getInstance().handleOpenArticle(requestFeedId, 
            		requestArticlId, requestArticlIssuer, requestArticlUrl, requestArticlTitle);
        }
        if (wl != null) {
            wl.release();
        }
    }
}
