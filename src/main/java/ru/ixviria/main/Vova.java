package ru.ixviria.main;

import java.io.File;
import java.util.Date;

/**
 * Small shared helpers of the older generation: logging switch, closable resources, storage path,
 * dates from the feeds' unix times.
 */
public class Vova {

	/** Verbose logs of the framework are written only while this is on. */
	public static boolean IS_LOGING = false;

	public static boolean IsLoging() {
		return IS_LOGING;
	}

	public interface IClosable {
		void Close();
	}

	/** Closes a resource, ignoring null and any failure while closing. */
	public static void Close(IClosable closable) {
		if (closable != null) {
			try {
				closable.Close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The app's own storage folder, with a trailing slash: the external files folder when there is
	 * one, else the internal files folder. Created when missing.
	 */
	public static String DB_EXTERNAL_PATH() {
		File dir = null;
		try {
			dir = ReaderApplication.Self().getExternalFilesDir(null);
		} catch (Exception e) {
		}
		if (dir == null) dir = ReaderApplication.Self().getFilesDir();
		if (!dir.exists()) dir.mkdirs();
		return dir.getAbsolutePath() + "/";
	}

	public static class DateUtil {
		/** The feeds give dates as unix time in seconds; null or unreadable text gives null. */
		public static Date GetDate(String unixSeconds) {
			if (unixSeconds == null) return null;
			try {
				return new Date((long) (Double.parseDouble(unixSeconds.trim()) * 1000L));
			} catch (NumberFormatException e) {
				return null;
			}
		}
	}
}
