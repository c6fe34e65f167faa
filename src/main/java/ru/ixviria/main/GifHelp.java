package ru.ixviria.main;

import android.graphics.Movie;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;

/**
 * Animated GIFs, downloaded into the "gifs/" folder and kept decoded in memory. GetAsync answers
 * with the event EVENT_GET (or EVENT_ERROR) carrying a DataMovieDownload.
 */
public class GifHelp {

	public static final Integer SETTING_GIF_DOWNLOADS = 771200011;
	public static final Integer EVENT_GET = 771200012;
	public static final Integer EVENT_ERROR = 771200013;

	public static class DataMovieDownload {
		public String url;
		public Movie movie;

		public DataMovieDownload(String url, Movie movie) {
			this.url = url;
			this.movie = movie;
		}
	}

	static FileDownloader downloader;
	static final HashMap<String, Movie> cache = new HashMap<String, Movie>();

	static FileDownloader downloader() {
		if (downloader == null) downloader = new FileDownloader("gifs/", SETTING_GIF_DOWNLOADS);
		return downloader;
	}

	public static boolean IsCashed(String url) {
		synchronized (cache) {
			return cache.containsKey(url);
		}
	}

	public static Movie Get(String url) {
		synchronized (cache) {
			return cache.get(url);
		}
	}

	@SuppressWarnings("deprecation")
	static Movie load(String url) throws Exception {
		File f = downloader().Download(url);
		if (f == null) return null;
		FileInputStream in = new FileInputStream(f);
		try {
			return Movie.decodeStream(in);
		} finally {
			in.close();
		}
	}

	public static void GetAsync(final String url) {
		ThreadTransanction.execute_http("gif " + url, new ThreadTransanction.ThreadRunnable<Movie>() {
			public Movie run() {
				try {
					return load(url);
				} catch (Exception e) {
					return null;
				}
			}

			public void result(ThreadTransanction.ThreadStatus aStatus, Movie aValue) {
				if (aValue != null) {
					synchronized (cache) {
						cache.put(url, aValue);
					}
				}
				SettingHelper.Event(aValue != null ? EVENT_GET : EVENT_ERROR, new DataMovieDownload(url, aValue));
			}
		});
	}
}
