package com;

import android.content.Intent;
import android.text.TextUtils;

import ru.belrolia.reader4.ApiEngineHelper;
import ru.belrolia.reader4.ReaderApp;
import ru.belrolia.reader4.data.ApiClient;
import ru.belrolia.reader4.data.hs.Feed;
import ru.belrolia.reader4.data.hs.HsState;
import ru.belrolia.reader4.data.hs.SelfUpdateInfo;

/** The loaded app state (set by LoadStateTask), the update info (CheckUpdateTask) and the login state. */
public final class AuthChecker {
    private static volatile HsState sState;
    private static volatile SelfUpdateInfo sSelfUpdateInfo;

    private AuthChecker() {
    }

    public static HsState getState() {
        return sState;
    }

    public static void setState(HsState state) {
        sState = state;
    }

    public static void reset() {
        sState = null;
    }

    public static boolean isHsLoaded() {
        return sState != null;
    }

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(LoginTokenStore.getLoginToken());
    }

    public static boolean isAuthorized() {
        return isLoggedIn();
    }

    /** The issuer of the chosen edition's articles (null before the state is loaded). */
    public static String getIssuer() {
        HsState state = sState;
        return state != null ? state.getIssuer() : null;
    }

    public static Feed getDefaultFeed() {
        HsState state = sState;
        return state != null ? state.getDefaultFeed() : null;
    }

    /** The privacy-terms version the reader accepts (from the state). */
    public static String getValue() {
        HsState state = sState;
        return state != null ? state.getGdprVersion() : "";
    }

    /** The backend's address (the base URL setting); the key names no other server here. */
    public static String getServerUrl(int key) {
        String url = ApiEngineHelper.getInstance().getApiBaseUrl();
        return url.substring(0, url.length() - 1);
    }

    /**
     * Answers another app's request (RequestDataReceiver): a broadcast to the asking component with
     * whether the reader is logged in and the state's feeds (JSON).
     */
    public static void checkAuth(String requestId, String packageName, String className) {
        HsState state = sState;
        Intent answer = new Intent();
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(className)) {
            return;
        }
        answer.setClassName(packageName, className);
        answer.putExtra("SHARED_INTENT_REQUEST_ID", requestId);
        answer.putExtra("SHARED_INTENT_ANSWER_AUTHORIZED", isAuthorized());
        answer.putExtra("SHARED_INTENT_ANSWER_FEEDS", state != null ? ApiClient.gson.toJson(state.getFeeds()) : "[]");
        ReaderApp.getAppContext().sendBroadcast(answer);
    }

    public static SelfUpdateInfo getSelfUpdateInfo() {
        return sSelfUpdateInfo;
    }

    public static void setSelfUpdateInfo(SelfUpdateInfo info) {
        sSelfUpdateInfo = info;
    }
}
