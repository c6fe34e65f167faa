package com;

/** The login token (read by the comments screen). */
public final class TokenStore {
  private TokenStore() {
  }

  public static String getToken() {
    return LoginTokenStore.getLoginToken();
  }
}
