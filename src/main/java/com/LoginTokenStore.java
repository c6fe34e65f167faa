/*
 * Keeps the login token in the private "auth" preferences under "login_token"; a read with nothing
 * stored returns an empty string.
 */
package com;

import android.content.Context;
import android.content.SharedPreferences;

import ru.belrolia.reader4.ReaderApp;

/** The login token the backend gave at log-in ("" when logged out). */
public final class LoginTokenStore {
    private LoginTokenStore() {
    }

    static SharedPreferences prefs() {
        return ReaderApp.getAppContext().getSharedPreferences("auth", Context.MODE_PRIVATE);
    }

    public static String getLoginToken() {
        return prefs().getString("login_token", "");
    }

    public static void setLoginToken(String token) {
        // A null token is stored as an empty string; commit writes synchronously before returning.
        prefs().edit().putString("login_token", token == null ? "" : token).commit();
    }
}
