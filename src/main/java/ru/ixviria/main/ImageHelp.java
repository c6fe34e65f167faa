package ru.ixviria.main;

/**
 * The images of the older generation, downloaded into the "images/" folder of the app's storage.
 */
public class ImageHelp {

	public static final Integer SETTING_IMAGE_DOWNLOADS = 771200001;

	static FileDownloader downloader;

	public static FileDownloader downloader() {
		if (downloader == null) downloader = new FileDownloader("images/", SETTING_IMAGE_DOWNLOADS);
		return downloader;
	}
}
