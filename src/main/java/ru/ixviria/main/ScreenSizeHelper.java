package ru.ixviria.main;

/** Sizes given in dp, in pixels of this screen. */
public class ScreenSizeHelper {
	public static float getRealSize(int dp) {
		return dp * ReaderApplication.Self().getResources().getDisplayMetrics().density;
	}
}
