package ru.belrolia.framework.common;

public class Const {
    
    /**
     * Sent as appname in request URLs and used as the first user-agent token.
     */
    public static String APP_NAME = "jazzfest";
    
    public static String HSURL = "http://mfd.feeds.example/festival/android/handshake.json";
}
