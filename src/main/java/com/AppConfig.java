package com;

/** The state's strings by key, and whether the app may use the network. */
public final class AppConfig {
    private AppConfig() {
    }

    public static String getString(int key) {
        return RtlChecker.getString(key);
    }

    /** The network is used unless the reader chose offline mode. */
    public static boolean isNetworkAllowed() {
        return !ru.belrolia.reader4.ApiEngineHelper.getInstance().getBooleanValue("settings_offline_mode", false);
    }
}
