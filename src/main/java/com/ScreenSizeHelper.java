package com;

import android.content.Context;

/** The screen's width and height in pixels. */
public final class ScreenSizeHelper {

    private ScreenSizeHelper() {
    }

    public static int width(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int height(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
