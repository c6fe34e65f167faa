package com.dordeza.util;

import android.util.Log;

import com.dordeza.sputnik.BuildConfig;

/** Debug logs of the older generation, written in debug builds only. */
public class Logging {
    public static void d(String tag, String message) {
        if (BuildConfig.DEBUG) Log.d(tag, message);
    }

    public static String getTag(Object object) {
        return getTag(object.getClass());
    }

    public static String getTag(Class<?> type) {
        return type.getSimpleName();
    }
}
