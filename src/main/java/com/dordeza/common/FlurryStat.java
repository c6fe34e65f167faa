/*
 * Builds parameter maps and logs analytics events to Flurry; most events are also written to the
 * debug log through ThreadTransanction.BAssert. Nearly every event carries the current language in
 * upper case, and feed-related ones add Feed and Group resolved from Navigation's current feed
 * through Handshake. Article opens are timed: StartArticleOpen registers or reuses one pending
 * DataFlurryArticle per article id in the shared static articles list, and StopArticleOpen removes
 * it and sends ArticleOpen one second later. FeedOpen also reports a screen to Google Analytics.
 */
package com.dordeza.common;

import android.os.Handler;

import com.flurry.android.FlurryAgent;
import com.dordeza.navigation.Navigation;
import com.dordeza.util.GoogleAnalyticsSputnik;

import java.util.ArrayList;
import java.util.HashMap;

import ru.belrolia.framework.common.FeedSettings;
import ru.belrolia.framework.common.Handshake;
import ru.belrolia.framework.data.DataArticle;
import ru.belrolia.framework.data.DataHandshake;
import ru.ixviria.main.ThreadTransanction;

public class FlurryStat {

	/**
	 * The language id is upper-cased, so "en" is sent as "EN".
	 */
	static void putLang(HashMap<String, String> map) {
		map.put("Language", FeedSettings.LANGUAGE.Get().id.toUpperCase());
	}

	/**
	 * Adds Feed as "group::feed" and Group for the feed Navigation reports as current; group
	 * "Sports" with feed "Football" gives Feed "Sports::Football". Returns true only when both
	 * lookups succeed; a null current id, a missing feed or group, or any exception leaves the map
	 * unchanged and returns false.
	 */
	static boolean putGroupAndFeed(HashMap<String, String> map) {
		String id = Navigation.getCurrentFeed();
		if (id != null) {
			try {
				DataHandshake.DataFeed feed = Handshake.Get().GetFeed(id);
				DataHandshake.DataFeedGroup group = Handshake.Get().GetFeedGroup(feed);
				if (feed != null && group != null) {
					map.put("Feed", group.title + "::" + feed.title);
					map.put("Group", group.title);
					return true;
				}
			} catch (Exception e) {
			}
		}
		return false;
	}

	/**
	 * Same MenuOpen event as MenuOpenButton; only the Method value differs.
	 */
	public static void MenuOpenSwipe() {
		HashMap<String, String> map = new HashMap<String, String>();
		putLang(map);
		map.put("Method", "Swipe");
		ThreadTransanction.BAssert.log("flurry MenuOpenSwipe " + map);
		FlurryAgent.logEvent("MenuOpen", map);
	}

	public static void MenuOpenButton() {
		HashMap<String, String> map = new HashMap<String, String>();
		putLang(map);
		map.put("Method", "Button");
		ThreadTransanction.BAssert.log("flurry MenuOpenButton " + map);
		FlurryAgent.logEvent("MenuOpen", map);
	}

	/**
	 * A given pLang is sent exactly as passed, not upper-cased; null falls back to the current
	 * language. This event is not written to the debug log.
	 */
	public static void sendAppBecameActive(String pLang) {
		HashMap<String, String> map = new HashMap<>();
		map.put("Language",
				(pLang == null) ? FeedSettings.LANGUAGE.Get().id.toUpperCase()
						: pLang);
		FlurryAgent.logEvent("AppBecomeActive", map);
	}

	/**
	 * Called by Background.Start once per feed it updates.
	 */
	public static void UpdateAll() {
		HashMap<String, String> map = new HashMap<String, String>();
		putLang(map);
		ThreadTransanction.BAssert.log("flurry UpdateAll " + map);
		FlurryAgent.logEvent("UpdateAll", map);
	}

	/**
	 * Nothing is sent when there is no resolvable current feed, because both events depend on
	 * putGroupAndFeed succeeding.
	 */
	public static void FeedOpen() {
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			if (putGroupAndFeed(map)) {
				putLang(map);
				ThreadTransanction.BAssert.log("flurry FeedOpen " + map);
				FlurryAgent.logEvent("FeedOpen", map);
				// Separate try so a Google Analytics failure is only printed; the Flurry event
				// above has already been sent.
				try {
					String id = Navigation.getCurrentFeed();
					DataHandshake.DataFeed feed = Handshake.Get().GetFeed(id);
					if (feed != null && feed.title != null
							&& feed.id != null) {
						String lSection = GoogleAnalyticsSputnik.getInstance()
								.getFeedGroupByFeedId(feed.id);
						// A feed with no group name is sent with an empty section; section and
						// trimmed title are both lower-cased.
						lSection = (lSection == null) ? "" : lSection;
						GoogleAnalyticsSputnik.getInstance().sendScreen(
								"Feed",
								"app",
								lSection.toLowerCase(),
								feed.title.trim().toLowerCase(), null, null);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Logs FeedUpdate only when the current feed and its group resolve.
	 */
	public static void FeedUpdate() {
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			if (putGroupAndFeed(map)) {
				putLang(map);
				ThreadTransanction.BAssert.log("flurry FeedUpdate " + map);
				FlurryAgent.logEvent("FeedUpdate", map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Logs FeedLoadMore only when the current feed and its group resolve.
	 */
	public static void FeedLoadMore() {
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			if (putGroupAndFeed(map)) {
				putLang(map);
				ThreadTransanction.BAssert.log("flurry FeedLoadMore " + map);
				FlurryAgent.logEvent("FeedLoadMore", map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pending timed article opens; StartArticleOpen keeps at most one entry per article id.
	 */
	public static ArrayList<DataFlurryArticle> articles = new ArrayList<DataFlurryArticle>();

	/**
	 * The loop ends because each StopArticleOpen call removes the element it was given, so the
	 * list shrinks by one on every pass.
	 */
	public static void CloseArticlesOpen() {
		while (articles.size() > 0)
			StopArticleOpen(articles.get(0));
	}

	/**
	 * Removes the entry at once and sends it after 1000 ms, unless an entry with the same article
	 * id was added in the meantime; reopening the same article within that second drops the
	 * earlier event. new Handler() uses the calling thread's Looper, so this must run on a thread
	 * that has one.
	 */
	public static void StopArticleOpen(final DataFlurryArticle flurry) {
		if (flurry != null) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					try {
						for (int i = 0; i < articles.size(); i++) {
							if (articles.get(i).data.id
									.equals(flurry.data.id)) {
								return;
							}
						}
						flurry.Send();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 1000);
			articles.remove(flurry);
		}
	}

	/**
	 * An article that is already pending keeps its start time and entry; only its Method field and
	 * map value are replaced with the new method.
	 */
	public static DataFlurryArticle StartArticleOpen(String method,
			DataArticle article) {
		DataFlurryArticle flurry = new DataFlurryArticle(method, article);
		for (int i = 0; i < articles.size(); i++) {
			if (articles.get(i).data.id.equals(flurry.data.id)) {
				articles.get(i).Method = method;
				articles.get(i).map.put("Method", method);
				flurry = articles.get(i);
				return flurry;
			}
		}
		articles.add(flurry);
		return flurry;
	}

	/**
	 * Holds the parameters of one ArticleOpen event; the string constants are the Method values
	 * used by callers.
	 */
	public static class DataFlurryArticle {
		public static final String Swipe = "Swipe";
		public static final String Feed = "Feed";
		public static final String MyNews = "MyNews";
		public static final String RightFeed = "RightFeed";
		public static final String Favorites = "Favorites";
		public static final String Search = "Search";
		public static final String PushInside = "PushInside";
		public static final String PushOutside = "PushOutside";
		public static final String Related = "Related";
		public static final String Widget = "Widget";
		public static final String DeepLinkInside = "DeepLinkInside";
		public static final String DeepLinkOutside = "DeepLinkOutside";
		public DataArticle data;
		HashMap<String, String> map = new HashMap<String, String>();
		/**
		 * Set when the object is created, before the constructor body runs, so Time measures from
		 * creation.
		 */
		public Long time_start = System.currentTimeMillis();
		public String Method;

		/**
		 * Feed and Group come from the current navigation feed at construction; when unavailable
		 * they are sent as the literal "NULL".
		 */
		public DataFlurryArticle(String Method, DataArticle data) {
			this.data = data;
			this.Method = Method;

			putLang(map);
			map.put("Title", data.title);
			map.put("Method", Method);
			if (!putGroupAndFeed(map)) {
				map.put("Feed", "NULL");
				map.put("Group", "NULL");
			}
			// Division binds before string concatenation, so this is whole seconds elapsed, near 0
			// at this point.
			map.put("Time", "" + (System.currentTimeMillis() - time_start)
					/ 1000);
			ThreadTransanction.BAssert.log("flurry start ArticleOpen " + map);
		}

		/**
		 * Overwrites Time with whole seconds since creation, including the one-second send delay;
		 * opened at 0 ms and sent at 5500 ms gives "5".
		 */
		public void Send() {
			map.put("Time", "" + (System.currentTimeMillis() - time_start)
					/ 1000);
			ThreadTransanction.BAssert.log("flurry ArticleOpen " + map);
			FlurryAgent.logEvent("ArticleOpen", map);
		}
	}

	/**
	 * Records title and link URL under HSURL, with language; exceptions are printed.
	 */
	public static void ArticleHTTPLinkOpenInternalBrowser(String title,
			String url) {
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			putLang(map);
			map.put("Title", title);
			map.put("HSURL", url);
			ThreadTransanction.BAssert.log("flurry ArticleHTTPLinkOpenInternalBrowser " + map);
			FlurryAgent.logEvent("ArticleHTTPLinkOpenInternalBrowser", map);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Records only the link URL under HSURL, with language; exceptions are printed.
	 */
	public static void ArticleHTTPLinkOpenExternalBrowser(String url) {
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			putLang(map);
			map.put("HSURL", url);
			ThreadTransanction.BAssert.log("flurry ArticleHTTPLinkOpenExternalBrowser " + map);
			FlurryAgent.logEvent("ArticleHTTPLinkOpenExternalBrowser", map);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Feed and Group are added only when they resolve; the boolean result of putGroupAndFeed is
	 * not needed here.
	 */
	public static void ArticlePhotoOpen(String title) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("Title", title);
		putLang(map);
		putGroupAndFeed(map);
		ThreadTransanction.BAssert.log("flurry ArticlePhotoOpen " + map);
		FlurryAgent.logEvent("ArticlePhotoOpen", map);
	}

	/**
	 * Feed and Group are added only when they resolve.
	 */
	public static void ArticlePlayVideo(String title) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("Title", title);
		putLang(map);
		putGroupAndFeed(map);
		ThreadTransanction.BAssert.log("flurry ArticlePlayVideo " + map);
		FlurryAgent.logEvent("ArticlePlayVideo", map);
	}

	/**
	 * Feed and Group are added only when they resolve.
	 */
	public static void ArticleAddToFavorites(String title) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("Title", title);
		putLang(map);
		putGroupAndFeed(map);
		ThreadTransanction.BAssert.log("flurry ArticleAddToFavorites " + map);
		FlurryAgent.logEvent("ArticleAddToFavorites", map);
	}

	/**
	 * Articles whose id is "photo" are logged as ArticleSharePhoto instead; Channel is omitted
	 * when social is null.
	 */
	public static void ArticleShare(DataArticle article, String social) {
		if (article.id.equals("photo")) {
			ArticleSharePhoto(article, social);
			return;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("Title", article.title);
		if (social != null)
			map.put("Channel", social);
		putLang(map);
		putGroupAndFeed(map);
		ThreadTransanction.BAssert.log("flurry ArticleShare " + map);
		FlurryAgent.logEvent("ArticleShare", map);
	}

	/**
	 * EnclosureId is taken from the first enclosure, so the article needs a non-empty enclosure
	 * list.
	 */
	public static void ArticleSharePhoto(DataArticle article, String social) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("Title", article.title);
		map.put("EnclosureId", article.enclosure.get(0).id);
		if (social != null)
			map.put("Channel", social);
		putLang(map);
		putGroupAndFeed(map);
		ThreadTransanction.BAssert.log("flurry ArticleSharePhoto " + map);
		FlurryAgent.logEvent("ArticleSharePhoto", map);
	}

	public static void SearchOpen() {
		HashMap<String, String> map = new HashMap<String, String>();
		putLang(map);
		ThreadTransanction.BAssert.log("flurry SearchOpen " + map);
		FlurryAgent.logEvent("SearchOpen", map);
	}

	public static void Search(String Query) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("Query", Query);
		putLang(map);
		ThreadTransanction.BAssert.log("flurry Search " + map);
		FlurryAgent.logEvent("Search", map);
	}

	public static void FavoritesOpen() {
		HashMap<String, String> map = new HashMap<String, String>();
		putLang(map);
		ThreadTransanction.BAssert.log("flurry FavoritesOpen " + map);
		FlurryAgent.logEvent("FavoritesOpen", map);
	}

	public static void SettingsOpen() {
		HashMap<String, String> map = new HashMap<String, String>();
		putLang(map);
		ThreadTransanction.BAssert.log("flurry SettingsOpen " + map);
		FlurryAgent.logEvent("SettingsOpen", map);
	}

	public static void ArticleRemoveFromFavorites(String title) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("Title", title);
		putLang(map);
		ThreadTransanction.BAssert.log("flurry ArticleRemoveFromFavorites " + map);
		FlurryAgent.logEvent("ArticleRemoveFromFavorites", map);
	}

	/**
	 * The event name is chosen by the caller, so each setting gets its own Flurry event.
	 */
	public static void SettingChange(String name, String value) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("Value", value);
		putLang(map);
		ThreadTransanction.BAssert.log("flurry " + name + " " + map);
		FlurryAgent.logEvent(name, map);
	}

	public static void SettingChange(String name) {
		HashMap<String, String> map = new HashMap<String, String>();
		putLang(map);
		ThreadTransanction.BAssert.log("flurry " + name + " " + map);
		FlurryAgent.logEvent(name, map);
	}

	/**
	 * Feed and Group come from Navigation's current feed.
	 */
	public static void SettingChangeWithFeed(String name, String id) {
		HashMap<String, String> map = new HashMap<String, String>();
		putLang(map);
		putGroupAndFeed(map);
		ThreadTransanction.BAssert.log("flurry " + name + " " + map);
		FlurryAgent.logEvent(name, map);
	}

	/**
	 * Null or empty location sends nothing; Time is sent as text, so a null time becomes "null".
	 */
	public static void AdriverBannerSmallShow(String location, Integer time) {
		if (location != null && !location.equals("")) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("Location", location);
			map.put("Time", "" + time);
			putLang(map);
			ThreadTransanction.BAssert.log("flurry AdriverBannerSmallShow " + map);
			FlurryAgent.logEvent("AdriverBannerSmallShow", map);
		}
	}

	/**
	 * Null or empty location sends nothing.
	 */
	public static void AdriverBannerSmallClick(String location) {
		if (location != null && !location.equals("")) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("Location", location);
			putLang(map);
			ThreadTransanction.BAssert.log("flurry AdriverBannerSmallClick " + map);
			FlurryAgent.logEvent("AdriverBannerSmallClick", map);
		}
	}

	/**
	 * Null or empty location sends nothing; Time is sent as text, so a null time becomes "null".
	 */
	public static void AdriverBannerBigShow(String location, Integer time) {
		if (location != null && !location.equals("")) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("Location", location);
			map.put("Time", "" + time);
			putLang(map);
			ThreadTransanction.BAssert.log("flurry AdriverBannerBigShow " + map);
			FlurryAgent.logEvent("AdriverBannerBigShow", map);
		}
	}

	/**
	 * Null or empty action sends nothing.
	 */
	public static void AdriverBannerBigClick(String action) {
		if (action != null && !action.equals("")) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("Action", action);
			putLang(map);
			ThreadTransanction.BAssert.log("flurry AdriverBannerBigClick " + map);
			FlurryAgent.logEvent("AdriverBannerBigClick", map);
		}
	}
}
