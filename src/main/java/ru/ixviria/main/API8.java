package ru.ixviria.main;

import android.view.View;
import android.widget.MediaController;

/** System UI switches for the full-screen viewers. */
public class API8 {

	public interface IMediaControllerGetter {
		MediaController Get();
	}

	/** Dims the system bars while low is on. */
	public static void setLowProfile(View view, boolean low) {
		view.setSystemUiVisibility(low ? View.SYSTEM_UI_FLAG_LOW_PROFILE : View.SYSTEM_UI_FLAG_VISIBLE);
	}

	/** Hides the navigation bar (it comes back on the next touch). */
	public static void setHideNav(View view) {
		view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE);
	}

	/** When the navigation bar comes back, shows the media controller with it. */
	public static void setShowNavHandler(View view, final IMediaControllerGetter getter) {
		view.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
			@Override
			public void onSystemUiVisibilityChange(int visibility) {
				if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
					MediaController mc = getter.Get();
					if (mc != null) mc.show();
				}
			}
		});
	}
}
