package ru.ixviria.main;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base activity of the older generation: receives the SettingHelper events while it exists, and
 * counts the app's resumed activities.
 */
public class VovaActivity extends FragmentActivity implements SettingHelper.IBinder {

	static int resumed = 0;
	/** The application whose activities are counted; a new start of the app counts anew. */
	static Object counted;

	/** True when none of the app's activities is in the foreground. */
	public static boolean isApplicationBroughtToBackground() {
		return resumed <= 0 || counted != ReaderApplication.Self();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SettingHelper.Bind(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (counted != getApplication()) {
			counted = getApplication();
			resumed = 0;
		}
		resumed++;
	}

	@Override
	protected void onPause() {
		if (counted == getApplication()) resumed--;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		SettingHelper.Unbind(this);
		super.onDestroy();
	}

	@Override
	public void handle(Integer id, Object data) {
	}
}
