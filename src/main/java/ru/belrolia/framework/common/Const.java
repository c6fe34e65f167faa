package ru.belrolia.framework.common;

public class Const {
    
    /**
     * Sent as appname in request URLs and used as the first user-agent token.
     */
    public static String APP_NAME = "jazzfest";
    
    public static String HSURL = "http://mfd.feeds.example/festival/android/handshake.json";

    /**
     * The app's setting (default SharedPreferences) that points HSURL at a handshake server; the
     * value above stays the fallback. The app reads it at its start (App).
     */
    public static final String KEY_HSURL = "legacy_handshake_url";
}
