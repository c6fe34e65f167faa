/*
 * Prefetches content for offline reading: for each non-group feed in the feed list it downloads
 * fresh articles, saves them and preloads images for the first getMax() items. isEnabled is
 * checked again before each step inside the loops, so turning off offline mode or losing Wi-Fi
 * while in Wi-Fi-only mode stops further work partway through. Start makes its network calls
 * synchronously; BackgroundService runs it through ThreadTransanction.execute_http.
 */
package com.dordeza.common;

import com.dordeza.adapter.AdapterFeed;
import com.dordeza.adapter.AdapterFeeds;

import java.util.ArrayList;

import ru.belrolia.framework.common.Articles;
import ru.belrolia.framework.common.Handshake;
import ru.belrolia.framework.data.DataArticle;
import ru.belrolia.framework.data.DataArticles;
import ru.belrolia.framework.data.DataHandshake;
import ru.ixviria.main.Utils;
import ru.ixviria.main.VovaImageLoader;

public class Background {

	/**
	 * Upper limit on items per feed, used by both preload loops in Start.
	 */
	static public int getMax() {
		return (int) 10;
	}

	static public boolean isBigPictures() {
		return isEnabled() && Settings.isBigpictures();
	}

	/**
	 * True when offline mode is on and either Wi-Fi-only is off or the device is on Wi-Fi; offline
	 * mode on with Wi-Fi-only on and mobile data gives false.
	 */
	static public boolean isEnabled() {
		return Settings.isOffline()
				&& ((!Settings.isWiFiOnly()) || (Settings.isWiFiOnly() && Utils
						.IsWifi()));
	}

	static public void Start() {

		AdapterFeeds fs = new AdapterFeeds();
		ArrayList<AdapterFeeds.DataItem> feeds = fs.getItems();
		for (AdapterFeeds.DataItem f : feeds) {
			// Groups are skipped, and isEnabled is checked again for each feed.
			if (f.is_group == false && isEnabled()) {
				// One UpdateAll event is logged per feed processed, not once per run.
				FlurryStat.UpdateAll();
				DataHandshake.DataFeed feed = Handshake.Get().GetFeed(f.id);
				// External feeds get no article download and no image preloading.
				if (!feed.isExternal()) {
					DataArticles data = Articles.UpdateSync(feed);
					if (data != null && data.articles != null) {
						Articles.GetFeed(feed).Save(data);
						AdapterFeed ad_feed = new AdapterFeed(feed);
						int i;
						// Both loops stop at the smaller of the item count and getMax(); with 25
						// articles only indices 0 to 9 are processed.
						for (i = 0; i < ad_feed.getCount() && i < getMax(); i++) {
							if (isEnabled()) {
								ad_feed.LoadBackground(i);
							}
						}
						for (i = 0; i < data.articles.size() && i < getMax(); i++) {
							DataArticle d = data.articles.get(i);
							if (isEnabled()) {
								ArrayList<DataArticle.Data_Enclosure> encs = d.enclosure;
								if (encs != null) {
									for (DataArticle.Data_Enclosure enc : encs) {
										VovaImageLoader
												.LoadPicassoBackground(d
														.getBodyImg(enc));
										// Large images are fetched only when big-picture mode is
										// also set; isBigPictures already includes the isEnabled
										// check.
										if (isBigPictures()) {
											VovaImageLoader
													.LoadPicassoBackground(d
															.getBigImg(enc));
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
}
