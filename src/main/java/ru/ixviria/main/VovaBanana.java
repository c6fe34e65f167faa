/*
 * Identifies the user, picks a server from that identity and fetches a setting value from it over
 * HTTP. getUser returns the Device username when GET_ACCOUNTS is granted and that name is not
 * null; otherwise it returns Device.ID().
 */
package ru.ixviria.main;

import android.content.pm.PackageManager;

import java.util.HashMap;

public class VovaBanana {
	public static Integer VERSION = 2;

	public static String getUser() {
		if (checkPermission()) {
			String u = Device.getUsername();
			if (u != null) {
				return u;
			} else {
				return Device.ID();
			}
		}
		return Device.ID();
	}

	static boolean checkPermission() {
		String permission = "android.permission.GET_ACCOUNTS";
		int res = ReaderApplication.Self().checkCallingOrSelfPermission(
				permission);
		return (res == PackageManager.PERMISSION_GRANTED);
	}

	static String getAdress() {
		if (VERSION == 1) {
			int i = (Math.abs(getUser().hashCode()) % 3);
			if (i == 1)
				return "http://node2.example/";
			else if (i == 2)
				return "http://node3.example/";
			else
				return "http://node1.example/";
		} else {
			// The hash's absolute value mod 9 gives 0 to 8, and server number i+1 is chosen, e.g.
			// a remainder of 4 selects the fifth. The same user always maps to the same server.
			int i = (Math.abs(getUser().hashCode()) % 9);
			if (i == 1)
				return "http://node2.example/";
			else if (i == 0)
				return "http://node1.example/";
			else
				return "http://node" + (i + 1) + ".example/";
		}
	}

	public static boolean Send(Integer setting, String value) {
		return false;
	}

	public static String Get(Integer setting) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("user", getUser());
		String app = ReaderApplication.Self().getPackageName();
		// replace(char, char) swaps every dot in one pass, so the loop runs once, e.g.
		// "ru.ixviria.reader" becomes "ru_ixviria_reader".
		while (app.contains(".")) {
			app = app.replace('.', '_');
		}
		map.put("app", app);
		map.put("id", "" + setting);
		// Sends user, app and id to the chosen server's get_new path. getAdress is computed again
		// for the log line and gives the same server.
		String str = VovaHttp.Post(getAdress() + "get_new", map);
		if (Vova.IsLoging()) {
			ThreadTransanction.BAssert.log("VovaBanana get " +
					getAdress() + "get_new " + map);
			ThreadTransanction.BAssert.log("VovaBanana " + str);
		}
		return str;
	}

}
