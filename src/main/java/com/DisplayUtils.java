package com;

import android.content.Context;
import android.view.WindowManager;

/** The display a context shows on: its rotation (Surface.ROTATION_*) and its size in pixels. */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int getRotation(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getRotation();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
