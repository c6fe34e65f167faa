package ru.ixviria.main;

import android.support.v4.content.ContextCompat;

/** Quick access to the app's resources and sizes. */
public class Q {
	public static String getStr(int id) {
		return ReaderApplication.Self().getString(id);
	}

	public static int getColor(int id) {
		return ContextCompat.getColor(ReaderApplication.Self(), id);
	}

	/** Size given in dp, in pixels. */
	public static float getRealSize(int dp) {
		return ScreenSizeHelper.getRealSize(dp);
	}

	/** Height of the screen in pixels. */
	public static float getH() {
		return ReaderApplication.Self().getResources().getDisplayMetrics().heightPixels;
	}
}
