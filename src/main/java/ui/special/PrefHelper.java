/*
 * Reads and writes boolean flags in the application's private "special_prefs" preferences. A key
 * never saved reads as false. apply updates the in-memory value at once and writes to disk in the
 * background.
 */
package ui.special;

import android.content.Context;
import android.content.SharedPreferences;

import ru.ixviria.main.ReaderApplication;

/** Flags of the special-project banner, kept in the app's preferences. */
public class PrefHelper {
	public static final String SPEC_PRJ_BANNER_CLOSED_BY_USER = "spec_prj_banner_closed_by_user";

	static SharedPreferences prefs() {
		return ReaderApplication.Self().getSharedPreferences("special_prefs", Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(String key) {
		return prefs().getBoolean(key, false);
	}

	public static void saveBoolean(String key, boolean value) {
		prefs().edit().putBoolean(key, value).apply();
	}
}
