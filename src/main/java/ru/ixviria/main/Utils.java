package ru.ixviria.main;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

import ru.belrolia.framework.common.FeedSettings;

/**
 * Device and app facts used by the older generation.
 */
public class Utils {

	public static int getOsVersion() {
		return Build.VERSION.SDK_INT;
	}

	/** A phone is a device whose screen is smaller than the "large" size class. */
	public static boolean IsPhone() {
		int size = ReaderApplication.Self().getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		return size < Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	@SuppressWarnings("deprecation")
	public static boolean IsWifi() {
		try {
			ConnectivityManager cm = (ConnectivityManager) ReaderApplication.Self().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
		} catch (Exception e) {
			return false;
		}
	}

	/** Decoding options for the app's bitmaps: purgeable, RGB_565 to halve memory. */
	@SuppressWarnings("deprecation")
	public static BitmapFactory.Options getOptions() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = android.graphics.Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		return options;
	}

	public static String getAppVersionName() {
		try {
			Context c = ReaderApplication.Self();
			PackageInfo info = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
			return info.versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getUserAgent() {
		return FeedSettings.getUserAgent();
	}

	/** Host of the URL without a leading "www.", e.g. "http://www.site.com/a/b" gives "site.com". */
	public static String getDomainName(String url) {
		String host = Uri.parse(url).getHost();
		if (host == null) return null;
		return host.startsWith("www.") ? host.substring(4) : host;
	}

	/** Last path segment of the URL without its extension, e.g. ".../news/12345.html" gives "12345". */
	public static String getFileName(String url) {
		String name = Uri.parse(url).getLastPathSegment();
		if (name == null) return null;
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}
}
