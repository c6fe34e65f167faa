package com;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Surface;

/**
 * Screen size and density figures of the device, read from the system resources.
 */
public final class DeviceLayoutHelper {

    /** Smallest screen width, in dp, from which the device counts as a tablet. */
    private static final int TABLET_MIN_WIDTH_DP = 600;

    private DeviceLayoutHelper() {
    }

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static boolean isTablet() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP;
    }

    public static boolean isPhone() {
        return !isTablet();
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * metrics().density);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /** Width of the content column on a tablet: the screen, at most 600dp. */
    public static int getTabletWidth() {
        return Math.min(getScreenWidth(), dpToPx(TABLET_MIN_WIDTH_DP));
    }

    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    /** Orientation for a display rotation (Surface.ROTATION_*) of a phone held upright. */
    public static int getOrientation(int rotation) {
        return rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270
                ? Configuration.ORIENTATION_LANDSCAPE
                : Configuration.ORIENTATION_PORTRAIT;
    }

    /** Width and height scaled so the height becomes targetHeight, keeping the aspect ratio. */
    public static int[] getScaledDimension(int width, int height, int targetHeight) {
        if (height <= 0) {
            return new int[]{width, height};
        }
        return new int[]{(int) ((long) width * targetHeight / height), targetHeight};
    }
}
