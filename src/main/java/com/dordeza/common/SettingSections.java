/*
 * Keeps, for each language, the list of feed groups with a checked flag per feed, stored through
 * SettingHelper.SettingSingle. Groups() maps the current language id to its own setting id, which
 * is kept in LANGS_GROUPS and cached in map_settings. refresh rebuilds the list from the Handshake
 * data and carries over earlier checked flags by feed id. It runs on init and again whenever the
 * binder receives Handshake.EVENT_UPDATED. Change toggles one feed and saves; Clear removes every
 * language's stored list.
 */
package com.dordeza.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ru.belrolia.framework.common.FeedSettings;
import ru.belrolia.framework.common.Handshake;
import ru.belrolia.framework.data.DataHandshake;
import ru.ixviria.main.SettingHelper;

public class SettingSections {

	public static Integer EVENT_UPDATE = 581829;
	public static Integer SETTING_GROUPS = 581833;
	public static Integer SETTING_LANGS_GROUPS = 581832;

	// group settings per language id
	public static HashMap<String, SettingHelper.SettingSingle<ArrayList<DataGroupItem>>> map_settings = new HashMap<String, SettingHelper.SettingSingle<ArrayList<DataGroupItem>>>();
	/**
	 * Stored under SETTING_LANGS_GROUPS; maps a language id to the setting id that holds that
	 * language's group list.
	 */
	static SettingHelper.SettingSingle<LangGroups> LANGS_GROUPS = new SettingHelper.SettingSingle<SettingSections.LangGroups>(
			SETTING_LANGS_GROUPS);

	/**
	 * A new language gets SETTING_GROUPS plus the current map size: on an empty map the first
	 * language gets 581833 and the second 581834.
	 */
	public static SettingHelper.SettingSingle<ArrayList<DataGroupItem>> Groups() {
		SettingHelper.SettingSingle<ArrayList<DataGroupItem>> setting = null;
		String ds = FeedSettings.LANGUAGE.Get().id;
		if (map_settings.containsKey(ds)) {
			setting = map_settings.get(ds);
		} else {
			LangGroups map_langs = LANGS_GROUPS.Get();
			if (map_langs == null) {
				map_langs = new LangGroups();
				LANGS_GROUPS.Save(map_langs);
			}
			if (map_langs.containsKey(ds)) {
				setting = new SettingHelper.SettingSingle<ArrayList<DataGroupItem>>(
						map_langs.get(ds));
				map_settings.put(ds, setting);
			} else {
				// allocate a new setting id for this language
				Integer set = SETTING_GROUPS + map_langs.size();
				map_langs.put(ds, set);
				LANGS_GROUPS.Save();

				setting = new SettingHelper.SettingSingle<ArrayList<DataGroupItem>>(
						map_langs.get(ds));
				map_settings.put(ds, setting);
			}
			return setting;
		}
		return setting;

	}

	static boolean is_loaded = false;

	/**
	 * Refreshes on every call, but binds the binder only on the first call.
	 */
	public static void init() {
		refresh();
		if (!is_loaded)
			SH.Bind(binder);
		is_loaded = true;
	}

	public static boolean isCheck(String feed_id) {
		return isCheck(Groups().Get(), feed_id);
	}

	/**
	 * Returns the flag of the first feed with a matching id, skipping groups with null feeds.
	 * Otherwise it uses the handshake's isEnabledByDefault, and falls back to true if that lookup
	 * throws.
	 */
	public static boolean isCheck(ArrayList<DataGroupItem> list, String feed_id) {
		boolean is_check;
		for (DataGroupItem g : list) {
			if (g.feeds == null)
				continue;
			for (DataFeedItem f : g.feeds) {
				if (f.id.equals(feed_id)) {
					return f.is_check;
				}
			}
		}

		try {

			DataHandshake.DataFeed feed = Handshake.Get().GetFeed(feed_id);

			is_check = feed.isEnabledByDefault();
		} catch (Exception ex) {
			ex.printStackTrace();
			is_check = true;
		}

		return is_check;
	}

	/**
	 * Returns the first group with the given id, or null if none matches.
	 */
	private static DataGroupItem getGroup(ArrayList<DataGroupItem> list,
			String id) {
		for (DataGroupItem g : list) {
			if (g.id.equals(id))
				return g;
		}
		return null;
	}

	/**
	 * Saves and raises EVENT_UPDATE only when the handshake and its feed_groups are present;
	 * otherwise the stored list is left as it was. Exceptions are printed and swallowed.
	 */
	static void refresh() {
		try {
			ArrayList<DataGroupItem> groups_old = Groups().Get();
			if (groups_old == null)
				groups_old = new ArrayList<SettingSections.DataGroupItem>();

			ArrayList<DataGroupItem> groups_new = new ArrayList<SettingSections.DataGroupItem>();

			DataHandshake hs = Handshake.Get();
			if (hs != null && hs.feed_groups != null) {
				for (DataHandshake.DataFeedGroup g : hs.feed_groups) {
					// Archive feeds keep the default is_check of true and do not look up their
					// earlier state.
					if (g.isSidArchive()) {
						DataGroupItem group = new DataGroupItem(g);
						group.is_archive = true;
						for (DataHandshake.DataFeed f : g.feeds) {
							DataFeedItem item = new DataFeedItem(f);
							item.is_archive = true;
							item.is_default = f.isDefault();
							group.feeds.add(item);
						}
						groups_new.add(group);

					} else {
						DataGroupItem group = new DataGroupItem(g);
						for (DataHandshake.DataFeed f : g.feeds) {
							DataFeedItem item = new DataFeedItem(f);
							// A feed unchecked earlier stays unchecked, but a default feed is
							// always forced back to checked.
							item.is_check = isCheck(groups_old, item.id);
							item.is_default = f.isDefault();
							if(item.is_default){
								item.is_check = true;
							}
							group.feeds.add(item);
						}
						groups_new.add(group);
					}
				}

				Groups().Save(groups_new);

				SH.Event(EVENT_UPDATE);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	static SettingHelper.IBinder binder = new SettingHelper.IBinder() {

		@Override
		public void handle(Integer event, Object param) {
			if (event.equals(Handshake.EVENT_UPDATED)) {
				refresh();
			}

		}
	};

	/**
	 * Gives the language map a concrete serializable type for SettingSingle.
	 */
	public static class LangGroups extends HashMap<String, Integer> {
		private static final long serialVersionUID = 2344786020042670848L;
	};

	public static class DataGroupItem implements Serializable {
		private static final long serialVersionUID = -717185503701875723L;
		public String id;
		public String name;
		public boolean is_archive;
		public boolean is_social;

		public ArrayList<DataFeedItem> feeds;

		/**
		 * feeds starts empty; refresh fills it.
		 */
		public DataGroupItem(DataHandshake.DataFeedGroup group) {
			id = group.id;
			name = group.title;
			is_archive = false;
			is_social = group.isSidSocialNetwork();
			feeds = new ArrayList<SettingSections.DataFeedItem>();
		}

	}

	public static class DataFeedItem implements Serializable {
		private static final long serialVersionUID = -4436920337591262835L;
		public String id;
		public String name;
		public String parent;
		public boolean is_archive = false;
		public boolean is_default = false;
		public boolean is_check = true;

        public String backgroundImageUrl;
        public String backgroundColor;

		public DataFeedItem(DataHandshake.DataFeed feed) {
			id = feed.id;
			name = feed.title;
			parent = feed.parent_id;

            // Background fields are copied only when both extra_data and style are present;
            // otherwise they stay null.
            if (feed.extra_data != null && feed.extra_data.style!= null) {
                backgroundImageUrl = feed.extra_data.style.background.image;
                backgroundColor = feed.extra_data.style.background.color;
            }

		}
	}

	/**
	 * Flips the flag in place on the given item, saves the current language's group setting and
	 * raises EVENT_UPDATE.
	 */
	public static void Change(DataFeedItem feed) {
		feed.is_check = !feed.is_check;
		Groups().Save();
		SH.Event(EVENT_UPDATE);
	}

	/**
	 * Clears the stored list for each language, then the language map and the cache. Afterwards
	 * Groups() allocates ids from SETTING_GROUPS again.
	 */
	public static void Clear() {
		LangGroups map_langs = LANGS_GROUPS.Get();
		if (map_langs != null) {
			for (Map.Entry<String, Integer> entry : map_langs.entrySet()) {
				SettingHelper.SettingSingle<ArrayList<DataGroupItem>> setting = new SettingHelper.SettingSingle<ArrayList<DataGroupItem>>(
						entry.getValue());
				setting.Clear();
			}
			LANGS_GROUPS.Clear();
		}
		map_settings.clear();
	}

}
