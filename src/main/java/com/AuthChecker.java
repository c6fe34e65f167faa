package com;

import android.text.TextUtils;

import ru.belrolia.reader4.ApiEngineHelper;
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

  public static SelfUpdateInfo getSelfUpdateInfo() {
    return sSelfUpdateInfo;
  }

  public static void setSelfUpdateInfo(SelfUpdateInfo info) {
    sSelfUpdateInfo = info;
  }
}
