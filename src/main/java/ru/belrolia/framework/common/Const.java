package ru.belrolia.framework.common;

import android.preference.PreferenceManager;

import ru.ixviria.main.ReaderApplication;

public class Const {
    
    /**
     * Sent as appname in request URLs and used as the first user-agent token.
     */
    public static String APP_NAME = "jazzfest";
    
    public static String HSURL = "http://mfd.feeds.example/festival/android/handshake.json";

    /**
     * The app's setting (default SharedPreferences) that points HSURL at a handshake server; the
     * value above stays the fallback.
     */
    public static final String KEY_HSURL = "legacy_handshake_url";

    /** The handshake address: the one the setting names, else HSURL. Read at each handshake fetch. */
    public static String hsurl() {
        return PreferenceManager.getDefaultSharedPreferences(ReaderApplication.Self()).getString(KEY_HSURL, HSURL);
    }
}
