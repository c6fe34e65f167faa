package com;

/** The login token as the comment and chat code reads it, and the accepted-terms values. */
public final class AuthTokenStore {
    private AuthTokenStore() {
    }

    public static String getToken() {
        return LoginTokenStore.getLoginToken();
    }

    public static String getLoginToken() {
        return LoginTokenStore.getLoginToken();
    }

    public static String token() {
        return LoginTokenStore.getLoginToken();
    }

    /** Keeps a value under a key (the accepted privacy-terms version under RtlChecker.getAuthKey()). */
    public static void put(String value, String key) {
        LoginTokenStore.prefs().edit().putString(key, value).commit();
    }

    public static String get(String key) {
        return LoginTokenStore.prefs().getString(key, null);
    }
}
