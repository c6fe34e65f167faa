/*
 * Holds app-wide constants such as the app id, family, edition, handshake URL, package and
 * platform names and ad placement ids. It also holds a few mutable static fields.
 */
package ru;

/**
 * Contains state of application
 * */
public class AppState {
	/** Application Id */
	public static final int APP_ID = 90;
	/** Application Family */
	public static final String FAMILY = "newswire";
	/** Application Edition */
	public static final String EDITION = "intl-en";
	/** Mail for moderations */
	public static final String MODERATOR_EMAIL = "moderator@news.example";
	/**
	 * Not final and has no initializer, so it stays null until something assigns it at runtime.
	 */
	public static String VALVE;
	public static final String HS_URL_SOURCE = "https://mobileapi.news.example/handshake";
	public static final String PACKAGE_ID = "ru.belrolia.reader";
	public static final String PLATFORM_ANDROID = "android";

	public static final String PLACE_BETWEEN_ARTICLE = "";
	/**
	 * Several placement ids share a value: comments, card and cell all match NORMAL_AD_ID, and big
	 * cell matches BIG_AD_ID.
	 */
	public static final String PLACE_COMMENTS = "R-M-XXXXXX-1";
	public static final String PLACE_BODY_END_ARTICLE = "R-M-XXXXXX-9";
	public static final String PLACE_BODY = "R-M-XXXXXX-8";
	public static final String PLACE_BODY_HTML = "R-M-XXXXXX-3";
	public static final String PLACE_CARD = "R-M-XXXXXX-1";
	public static final String PLACE_CELL = "R-M-XXXXXX-1";
	public static final String PLACE_BIG_CELL = "R-M-XXXXXX-2";
	public static final String PLACE_BIG_CELL_SWIPE = "R-M-XXXXXX-7";
	private static final String NORMAL_AD_ID = "R-M-XXXXXX-1";
	private static final String BIG_AD_ID = "R-M-XXXXXX-2";

	/**
	 * Starts false and is mutable, so ads stay off until something sets it.
	 */
	public static boolean showAds = false;

	/** App is in process of primary data loading */
	public static boolean inPrimaryLoadingProcess;

	public static boolean isExit;
}
