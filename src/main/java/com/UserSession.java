package com;

/** The login token of the session ("" when logged out). */
public final class UserSession {
    private UserSession() {
    }

    public static String getToken() {
        return LoginTokenStore.getLoginToken();
    }
}
