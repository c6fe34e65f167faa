package ru.ixviria.display;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;

/**
 * Facts of the activity's display: WINDOW_BOTTOM is the height (px) the system bar takes below
 * the app's window, 0 when there is none.
 */
public class DisplayInfo {
	public static int WINDOW_BOTTOM = 0;

	@SuppressWarnings("deprecation")
	public static void install(Activity activity) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics usable = new DisplayMetrics(), real = new DisplayMetrics();
		display.getMetrics(usable);
		display.getRealMetrics(real);
		WINDOW_BOTTOM = Math.max(0, real.heightPixels - usable.heightPixels);
	}
}
