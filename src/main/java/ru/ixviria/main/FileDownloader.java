package ru.ixviria.main;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Downloads files into one folder of the app's storage and keeps, as a setting, which URL is
 * stored under which file name.
 */
public class FileDownloader {

	public static class DataDownloads implements Serializable {
		private static final long serialVersionUID = 1L;
		public HashMap<String, String> files = new HashMap<String, String>();
	}

	public final String folder;
	public final SettingHelper.SettingSingleSync<DataDownloads> DOWNLOADS;

	public FileDownloader(String folder, Integer setting) {
		this.folder = folder;
		DOWNLOADS = new SettingHelper.SettingSingleSync<DataDownloads>(setting, new DataDownloads());
	}

	public File Dir() {
		File dir = new File(Vova.DB_EXTERNAL_PATH() + folder);
		if (!dir.exists()) dir.mkdirs();
		return dir;
	}

	/** The stored file of the URL, or null when it was never downloaded or is gone. */
	public File Get(String url) {
		String name;
		synchronized (DOWNLOADS) {
			name = DOWNLOADS.Get().files.get(url);
		}
		if (name == null) return null;
		File f = new File(Dir(), name);
		return f.exists() ? f : null;
	}

	/** Downloads the URL (once) and gives its file, or null on failure. */
	public File Download(String url) {
		File f = Get(url);
		if (f != null) return f;
		String name = Integer.toHexString(url.hashCode()) + "_" + url.length();
		File out = new File(Dir(), name);
		File tmp = new File(Dir(), name + "." + Thread.currentThread().getId() + ".part"); // each thread fetching the URL writes its own
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(HttpJob.TIMEOUT);
			con.setReadTimeout(HttpJob.TIMEOUT);
			if (con.getResponseCode() / 100 != 2) return null;
			InputStream in = con.getInputStream();
			try {
				FileOutputStream os = new FileOutputStream(tmp);
				try {
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) != -1) os.write(buf, 0, n);
				} finally {
					os.close();
				}
			} finally {
				in.close();
			}
			if (!tmp.renameTo(out)) return null;
			synchronized (DOWNLOADS) {
				DOWNLOADS.Get().files.put(url, name);
				DOWNLOADS.Save();
			}
			return out;
		} catch (Exception e) {
			tmp.delete();
			if (Vova.IsLoging()) e.printStackTrace();
			return null;
		} finally {
			if (con != null) con.disconnect();
		}
	}
}
