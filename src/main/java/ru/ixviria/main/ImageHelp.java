package ru.ixviria.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.util.HashSet;

/**
 * The images of the older generation, downloaded into the "images/" folder of the app's storage.
 * GetAsync answers with the event EVENT_GET (or EVENT_ERROR) carrying a DataImageDownload.
 */
public class ImageHelp {

	public static final Integer SETTING_IMAGE_DOWNLOADS = 771200001;
	public static final Integer EVENT_GET = 771200002;
	public static final Integer EVENT_ERROR = 771200003;

	public static class DataImageDownload {
		public String url;
		public Bitmap bitmap;

		public DataImageDownload(String url, Bitmap bitmap) {
			this.url = url;
			this.bitmap = bitmap;
		}
	}

	static FileDownloader downloader;
	static final HashSet<String> downloading = new HashSet<String>();

	public static FileDownloader downloader() {
		if (downloader == null) downloader = new FileDownloader("images/", SETTING_IMAGE_DOWNLOADS);
		return downloader;
	}

	public static boolean IsExist(String url) {
		return downloader().Get(url) != null;
	}

	public static boolean IsDownloading(String url) {
		synchronized (downloading) {
			return downloading.contains(url);
		}
	}

	/** The stored image, decoded; null when it is not stored. */
	public static Bitmap Get(String url) {
		File f = downloader().Get(url);
		return f == null ? null : BitmapFactory.decodeFile(f.getAbsolutePath(), Utils.getOptions());
	}

	/** Downloads the image (blocking) and gives it decoded; null on failure. */
	public static Bitmap DownloadAndStore(String url) {
		synchronized (downloading) {
			downloading.add(url);
		}
		try {
			File f = downloader().Download(url);
			return f == null ? null : BitmapFactory.decodeFile(f.getAbsolutePath(), Utils.getOptions());
		} finally {
			synchronized (downloading) {
				downloading.remove(url);
			}
		}
	}

	/** Stores the image for later, without decoding it. */
	public static void DownloadBackground(final String url) {
		ThreadTransanction.execute_http("image background " + url, new ThreadTransanction.ThreadRunnable<Object>() {
			public Object run() {
				if (!IsExist(url) && !IsDownloading(url)) DownloadAndStore(url);
				return null;
			}

			public void result(ThreadTransanction.ThreadStatus aStatus, Object aValue) {
			}
		});
	}

	/** Gets the image (stored or downloaded) on a worker, then sends EVENT_GET or EVENT_ERROR. */
	public static void GetAsync(final String url) {
		ThreadTransanction.execute_http("image " + url, new ThreadTransanction.ThreadRunnable<Bitmap>() {
			public Bitmap run() {
				Bitmap b = Get(url);
				return b != null ? b : DownloadAndStore(url);
			}

			public void result(ThreadTransanction.ThreadStatus aStatus, Bitmap aValue) {
				SettingHelper.Event(aValue != null ? EVENT_GET : EVENT_ERROR, new DataImageDownload(url, aValue));
			}
		});
	}
}
