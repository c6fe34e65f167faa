/*
 * Holds handshake configuration read through XMLExtension annotations: source URLs, app-wide flags
 * and an ordered list of feed groups, each holding feeds. Lookups walk feed_groups group by group
 * and return the first match; the id lookups fall back to the Favorites and Search feeds. Several
 * results are cached on first call in size, list_all_feeds, list_feeds_for_search and the
 * special-project pair, and no method here clears them. Run valid() or any other change to
 * feed_groups before the first call that fills a cache. Feed flags come from Data_Extra_Feed
 * fields compared against fixed strings.
 */
package ru.belrolia.framework.data;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import ru.belrolia.framework.common.Favorites;
import ru.belrolia.framework.common.Search;
import ru.ixviria.main.XMLExtension;

/**
 * Serializable as a whole; the transient caches are skipped when written and rebuilt lazily on
 * next access, while the special-project pair is not transient and is written with the rest.
 */
public class DataHandshake implements Serializable {
	private static final long serialVersionUID = 9177120561495169991L;
	@XMLExtension.Data
	public Data_Extra_HS extra_data;
	@XMLExtension.DataList
	public ArrayList<DataFeedGroup> feed_groups;
	/**
	 * IsValid treats the handshake as invalid while this is null.
	 */
	@XMLExtension.Data
	public String datetime;
	
	@XMLExtension.Data
	public DataSource sources;

	/**
	 * Both getters below run the same scan and fill both fields of this pair together.
	 */
	DataExtraFeedStyle actualSpecialPrjStyle;
	DataFeed specialPrjDataFeed;
	/**
	 * The scan does not break, so when several feeds have is_actual true the last one in group
	 * order wins. When none match, the field stays null and the scan repeats on every call.
	 */
	public DataFeed getSpecialPrjDataFeed() {
		if (specialPrjDataFeed == null) {
			for (DataFeed df : GetAllFeedsList()) {
				if (df != null && df.extra_data != null && df.extra_data.is_actual != null && df.extra_data.is_actual.booleanValue()) {
					specialPrjDataFeed = df;
					actualSpecialPrjStyle = df.extra_data.style;
				}
			}
		}
		return specialPrjDataFeed;
	}
	
	/**
	 * The cache test is on the style rather than the feed, so a matching feed whose style is null
	 * forces a rescan on each call.
	 */
	public DataExtraFeedStyle getActualSpecialPrjStyle() {
		if (actualSpecialPrjStyle == null) {
			for (DataFeed df : GetAllFeedsList()) {
				if (df != null && df.extra_data != null && df.extra_data.is_actual != null && df.extra_data.is_actual.booleanValue()) {
					specialPrjDataFeed = df;
					actualSpecialPrjStyle = df.extra_data.style;
				}
			}
		}
		return actualSpecialPrjStyle;
	}
	
	public static class DataExtraFeedStyleBackground implements Serializable {
		private static final long serialVersionUID = 4431019118976365637L;
		@XMLExtension.Data
		public String color;
		@XMLExtension.Data
		public String image;
	}

	public static class DataExtraFeedStyleStatusBar implements Serializable {
		private static final long serialVersionUID = 8868046619372173836L;
		@XMLExtension.Data
		public String image;
	}

	/**
	 * Style taken from a feed's extra_data; the background and statusbar fields are read from XML
	 * elements of those names.
	 */
	public static class DataExtraFeedStyle implements Serializable {
		private static final long serialVersionUID = -8179259239063797073L;
		@XMLExtension.Data
		public String type;
		@XMLExtension.Data(name = "background")
		public DataExtraFeedStyleBackground background;
		@XMLExtension.Data(name = "statusbar")
		public DataExtraFeedStyleStatusBar statusbar;
	}

	/**
	 * is_search_enabled is a String that isSearchEnabled compares with "true", while the radio
	 * banner and colorized-first-character flags are Booleans.
	 */
	public static class Data_Extra_HS implements Serializable {
		private static final long serialVersionUID = -8622982922553780263L;
		@XMLExtension.Data
		public DataFeed photofeed;
		@XMLExtension.Data
		public Boolean is_colorized_first_character_enabled;
		@XMLExtension.Data
		public Boolean is_radio_banner_enabled;
		@XMLExtension.Data
		public String is_search_enabled;
		
		@XMLExtension.DataList
		public ArrayList<String> main_categories;
	}
	
	/**
	 * Endpoint strings; fields whose XML names contain hyphens are mapped through the name
	 * attribute, so "push-in" fills pushin.
	 */
	public static class DataSource implements Serializable {
		private static final long serialVersionUID = -2875331928930998016L;

		@XMLExtension.Data
		public String articles;
		@XMLExtension.Data
		public String authors;
		@XMLExtension.Data(name = "push-in")
		public String pushin;
		@XMLExtension.Data(name = "push-out")
		public String pushout;
		@XMLExtension.Data
		public String radio;
		@XMLExtension.Data
		public String impressum;
		@XMLExtension.Data
		public String enclosures;
		@XMLExtension.Data(name = "ugc-text", type = "text")
		public String ugc_text;
		@XMLExtension.Data(name = "ugc-file", type = "text")
		public String ugc_file;
	}
	
	/**
	 * Returns sources.ugc_file as stored; sources must be non-null, which isUgcEnabled checks.
	 */
	public String ugcFile() {
	  String ugcFile=sources.ugc_file;
	  
	  if (ugcFile.endsWith("/")) ;
	  
	  return sources.ugc_file;
	}
	
	public String ugcText() {
		return sources.ugc_text;
	}
	/**
	 * UGC counts as enabled only when both ugc-file and ugc-text are non-empty.
	 */
	public boolean isUgcEnabled() {
		return sources != null && !TextUtils.isEmpty(sources.ugc_file) && !TextUtils.isEmpty(sources.ugc_text);
	}
	
    public boolean isRadioBannerEnabled() {
        return extra_data != null && extra_data.is_radio_banner_enabled != null && extra_data.is_radio_banner_enabled.booleanValue();
    }
	
	/**
	 * The match is exact and case-sensitive, so "True" or "1" gives false.
	 */
	public boolean isSearchEnabled() {
		return extra_data != null && extra_data.is_search_enabled != null && extra_data.is_search_enabled.equals("true");
	}

	/**
	 * Returns "" when missing, while radio() returns null, so callers test the two differently.
	 */
	public String feedurl() {
		if (sources != null && sources.articles != null) return sources.articles;
		return "";
	}
	
	public String radio() {
		if (sources != null && sources.radio != null) return sources.radio;
		return null;
	}

	public boolean isImpressumEnabled() {
		return sources != null && !TextUtils.isEmpty(sources.impressum);
	}
	
	/**
	 * May return null or an empty string; isImpressumEnabled rejects both.
	 */
	public String getImpressumUrl() {
		if (sources != null) return sources.impressum;
		return null;
	}

	public String enclosureurl() {
		if (sources != null && sources.enclosures != null) return sources.enclosures;
		return "";
	}

	/**
	 * Counts feeds across all groups, skipping groups whose feeds list is null; groups of 3, null
	 * and 2 feeds give 5. The count is cached in size after the first call, so later removals by
	 * valid() do not change it.
	 */
	public int GetFeedsSize() {
		if (size == null) {
			size = 0;
			if (feed_groups != null) {
				for (DataFeedGroup fg : feed_groups) {
					if (fg.feeds != null) {
						for (DataFeed f : fg.feeds) size++;
					}
				}
			}
		}
		return size.intValue();
	}
	
	/**
	 * Compares getIntId, which for a non-numeric id is a string hash. The first match in group
	 * order wins, then the Favorites feed, then the Search feed. A null id skips the group scan.
	 */
	public DataFeed GetFeed(Integer id) {
		DataFeed ret = null;
		if (feed_groups != null && id != null) {
			for (DataFeedGroup fg : feed_groups) {
				for (DataFeed f : fg.feeds) {
					if (f.getIntId().equals(id)) {
						ret = f;
						break;
					}
				}
				if (ret != null) break;
			}
		}
		if (ret == null) {
			if (Favorites.Feed().getIntId().equals(id)) ret = Favorites.Feed();
			else if (Search.Feed().getIntId().equals(id)) ret = Search.Feed();
		}
		return ret;
	}
	
	/**
	 * Compares getId(), so a feed without an id is matched by its concatenated category ids.
	 */
	public DataFeed GetFeed(String id) {
		DataFeed ret = null;
		if (feed_groups != null && id != null) {
			for (DataFeedGroup fg : feed_groups) {
				for (DataFeed f : fg.feeds) {
					if (f.getId().equals(id)) {
						ret = f;
						break;
					}
				}
				if (ret != null) break;
			}
		}
		if (ret == null) {
			if (Favorites.Feed().id.equals(id)) ret = Favorites.Feed();
			else if (Search.Feed().id.equals(id)) ret = Search.Feed();
		}
		return ret;
	}
	
	/**
	 * Matches on id rather than identity: the group of the first feed whose getId() equals feed.id
	 * is returned. A passed feed with a null id matches nothing.
	 */
	public DataFeedGroup GetFeedGroup(DataFeed feed) {
		DataFeedGroup ret = null;
		if (feed != null) {
    		if (feed_groups != null) {
    			for (DataFeedGroup fg : feed_groups) {
    				for (DataFeed f : fg.feeds) {
    					if (f.getId().equals(feed.id)) {
    						ret = fg;
    						break;
    					}
    				}
    				if (ret != null) break;
    			}
    		}
		}
		return ret;
	}
	

	/**
	 * Flat list of all feeds in group order. It is rebuilt only while empty, so with no feeds it
	 * is rescanned on every call. Callers get the cached list itself, and changes they make to it
	 * alter the cache.
	 */
	transient ArrayList<DataFeed> list_all_feeds;
	public ArrayList<DataFeed> GetAllFeedsList() {
		if (list_all_feeds == null) list_all_feeds = new ArrayList<DataFeed>();
		if (list_all_feeds.isEmpty()) {
			if (feed_groups != null) {
				for (DataFeedGroup fg : feed_groups) {
					if (fg.feeds != null) {
						for (DataFeed f : fg.feeds) {
							list_all_feeds.add(f);
						}
					}
				}
			}
		}
		return list_all_feeds;
	}
	
	transient ArrayList<DataFeed> list_feeds_for_search;
	/**
	 * When an archive feed (sid "archive") exists, search covers only that feed. Otherwise this
	 * shares the same list instance as GetAllFeedsList. The choice is fixed after the first call.
	 */
	public ArrayList<DataFeed> GetFeedsForSearch() {
		if (list_feeds_for_search == null) {
			list_feeds_for_search = new ArrayList<DataFeed>();
			DataFeed archive=getArchiveFeed();
			if (archive != null) {
				list_feeds_for_search.add(archive);
			} else {
				list_feeds_for_search=GetAllFeedsList();
			}
		}
		
		return list_feeds_for_search;
	}
	
	/**
	 * Null means the feeds have not been counted yet.
	 */
	transient Integer size;
		
	/**
	 * Returns the first group, or null when the list is null or empty.
	 */
	public DataFeedGroup GetBase() {
		if (feed_groups != null) {
			for (DataFeedGroup g : feed_groups) return g;
		}
		return null;
	}
	
	/**
	 * The || short-circuit means GetBase().feeds is read only after GetBase() has proved non-null.
	 * Validity needs datetime and a first group with a non-null feeds list, which may be empty.
	 */
	public boolean IsValid() {
		boolean es = datetime == null;
		es = es || (GetBase() == null);
		es = es || (GetBase().feeds == null);
		return !es;
	}

	/**
	 * Taken from the handshake's extra_data, not from the feed groups.
	 */
	public DataFeed getPhotoFeed() {
		return extra_data != null ? extra_data.photofeed : null;
	}


	public boolean isColorizedFirstCharacterEnabled() {
		return extra_data != null && extra_data.is_colorized_first_character_enabled != null ? extra_data.is_colorized_first_character_enabled.booleanValue() : false;
	}
	
	/**
	 * Returns the first feed with sid "authors". Any exception in the walk, such as a null list,
	 * is swallowed and gives null.
	 */
	public DataFeed getAuthorsFeed() {
		try {
			for (final DataFeedGroup g: feed_groups)
				for (final DataFeed f: g.feeds)
					if (f.isAuthors())
						return f;
			
		} catch (Exception e) { }
		return null;				
	}

	/**
	 * Prefers the first feed with is_default "true". Otherwise it takes the first feed of the
	 * first group that has one. It returns null when nothing is found or an exception is
	 * swallowed.
	 */
	public DataFeed getDefaultFeed() {
		try {
			for (final DataFeedGroup g: feed_groups)
				for (final DataFeed f: g.feeds)
					if (f.isDefault())
						return f;
			for (DataFeedGroup g: feed_groups) {
				for (DataFeed f: g.feeds)
					return f;
			}
		} catch (Exception e) { }
		return null;				
	}
	
	public DataFeed getArchiveFeed() {
		return GetFeedFromSID("archive");
	}
	
	// Drops feeds without categories, except external feeds and photo cards
	public void valid() {
		if (feed_groups != null) {
			for (DataFeedGroup dfg : feed_groups) {
				if (dfg.feeds != null) {
					// After remove(i) the next element shifts into index i, so i and n are both
					// decremented to revisit it. For [A without categories, B]: i=0 removes A, i
					// becomes -1 and n becomes 1, then i=0 checks B.
					int n = dfg.feeds.size();
					for (int i = 0; i < n; i++) {
						DataFeed f = dfg.feeds.get(i);
						if (f.isExternal() || f.isPhotoCard()) continue;
						if (f.article_categories == null || f.article_categories.size() == 0) {
							dfg.feeds.remove(i);
							i--;
							n--;
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the first feed whose extra_data.sid equals sid, searching feeds only and not group
	 * sids. feed_groups and each group's feeds list must be non-null.
	 */
	public DataFeed GetFeedFromSID(String sid) {
		DataFeed ret = null;
		for (DataFeedGroup fg : feed_groups) {
			for (DataFeed f : fg.feeds) {
				if (f.extra_data!=null) {
					if (f.extra_data.sid!=null) {
						if (f.extra_data.sid.equals(sid)) {
							ret = f;
							break;							
						}
					}
				}
			}
			if (ret != null) break;
		}
		return ret;

	}	
	
	/* GROUP OF FEEDS */
	public static class DataFeedGroup implements Serializable {
		private static final long serialVersionUID = 3881635290307521860L;
		@XMLExtension.Data
		public String id;
		@XMLExtension.Data
		public String title;
		@XMLExtension.Data
		public Data_Extra_Feed extra_data;
		
		@XMLExtension.DataList
		public ArrayList<DataFeed> feeds;
		
		/**
		 * Equal when title, extra_data and feeds match. Any exception, such as a null title, is
		 * printed, and the result falls back to identity through super.equals.
		 */
		@Override
		public boolean equals(final Object o) {
			try {
				if (o instanceof DataFeedGroup) {
					final DataFeedGroup f = (DataFeedGroup)o;
					if (title.equals(f.title) && (
							extra_data == f.extra_data || extra_data.equals(f.extra_data)) &&
							feeds.equals(f.feeds)
							) {
						return true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return super.equals(o);
		}

        /**
         * These sid checks read the group's own extra_data, not its feeds.
         */
        public boolean isSidArchive() {
        	return extra_data != null && extra_data.sid != null && extra_data.sid.equals("archive");
        	
        }
        public boolean isSidSocialNetwork() {
        	return extra_data != null && extra_data.sid != null && extra_data.sid.equals("socialnetworks");
        	
        }
	}

	/* FOR ALL DATA FEEDS */	
	public static class DataArticleCatigory implements Serializable {
		private static final long serialVersionUID = 3298922180513709623L;
		@XMLExtension.Data
		public String id;
		@XMLExtension.Data
		public String extra_data;
		
		/**
		 * Compares id and extra_data; on an exception it falls back to identity like the other
		 * equals methods here.
		 */
		@Override
		public boolean equals(final Object o) {
			try {
				if (o instanceof DataArticleCatigory) {
					final DataArticleCatigory f = (DataArticleCatigory)o;
					if (id.equals(f.id) && (
							extra_data == f.extra_data || extra_data.equals(f.extra_data)
							)) {
						return true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return super.equals(o);
		}		
	}
	
	public static class Data_Source  implements Serializable {
		private static final long serialVersionUID = 4287052471595426262L;
		@XMLExtension.Data
		public String uri;
		@XMLExtension.Data
		public String type;
		
		@Override
		public boolean equals(final Object o) {
			try {
				if (o instanceof Data_Source) {
					final Data_Source f = (Data_Source)o;
					// The == test lets two null fields count as equal before equals is tried.
					if ((uri == f.uri || uri.equals(f.uri)) && (
							type == f.type || type.equals(f.type))) {
						return true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return super.equals(o);
		}		
	}

	/**
	 * is_main and is_actual are Booleans; the other flags are Strings that the DataFeed helpers
	 * compare with literal values such as "true" or "calendar".
	 */
	public static class Data_Extra_Feed implements Serializable {
		@XMLExtension.Data
		public DataExtraFeedStyle style;
		@XMLExtension.Data
		public String filter;
		@XMLExtension.Data
		public String sid;
		@XMLExtension.Data
		public String icon;
		@XMLExtension.Data
		public String type;
		@XMLExtension.Data(name = "http-url")
		public String httpurl;
		@XMLExtension.Data(name = "app-url")
		public String appurl;
		/**
		 * Only the exact string "false" disables a feed; a missing value counts as enabled.
		 */
		@XMLExtension.Data
		public String is_enabled_by_default;
        @XMLExtension.Data
        public Boolean is_main;		
		@XMLExtension.Data
		public String is_default;
		@XMLExtension.Data
		public String is_pumpable;
		@XMLExtension.Data
		public String page_size;
		@XMLExtension.Data
		public String display;
		@XMLExtension.Data
		public String article_id;
		@XMLExtension.Data
		public Boolean is_actual;


	}	
	
	public static class DataFeed implements Serializable {
		private static final long serialVersionUID = 185005413341357714L;

		@XMLExtension.Data
		public String id;
		
		@XMLExtension.DataList
		public ArrayList<DataArticleCatigory> article_categories;

		@XMLExtension.Data
		public String parent_id;

		@XMLExtension.Data
		public String title = "";
		
		@XMLExtension.Data
		public Data_Extra_Feed extra_data;
		
		/**
		 * Not read from XML. When non-null, isAuthorFeed is true and getCategories appends it as
		 * an author_id parameter.
		 */
		public String author_id;

		public boolean is_custom = false;
		public boolean is_custom_sort = false;
		
		/**
		 * Default behaviour: returns the given list unchanged.
		 */
		public ArrayList<DataArticle> sort(ArrayList<DataArticle> list) {
			return list;
		}

		public boolean isClearBeforeUpdate() {
			return false;
		}
			
		public boolean isFavorites() {
			return Favorites.Feed().id.equals(id);
		}
		
		public String getUpdateLink() {
			return "";
		}
		
		public String getDownUpdateLink() {
			return "";
		}
		
		public boolean isNullList()		{return false;}
		public boolean isPumpable()		{return (extra_data != null) && (extra_data.is_pumpable!=null) && (extra_data.is_pumpable.equals("true"));}
		public boolean isMain()			{return (extra_data != null) && (extra_data.is_main!=null) && (extra_data.is_main);}
		public boolean isFilter()		{return (extra_data != null) && (extra_data.filter!=null) && (extra_data.filter.equals("true"));}
		public boolean isCalender()		{return (extra_data != null) && (extra_data.display!=null) && (extra_data.display.equals("calendar"));}
		public boolean isFiles()		{return (extra_data != null) && (extra_data.display!=null) && (extra_data.display.equals("files"));}
		public boolean isFeed()			{return (extra_data != null) && (extra_data.display!=null) && (extra_data.display.equals("feed"));}		
		/**
		 * Needs both type "external" and a non-null http-url; a feed typed external without a URL
		 * is not external and can be dropped by valid().
		 */
		public boolean isExternal()		{return (extra_data != null) && (extra_data.type!=null) && (extra_data.type.equals("external")) && getExternalUrl() != null;}
		public String getExternalUrl()	{return (extra_data != null) && (extra_data.httpurl!=null) ? extra_data.httpurl : null;}
		public boolean isEnabledByDefault() {return (extra_data == null) || (extra_data.is_enabled_by_default==null) || (!extra_data.is_enabled_by_default.equals("false"));}
		public boolean isMap()			{return (extra_data != null) && (extra_data.display!=null) && (extra_data.display.equals("map"));}
		public boolean isSchedule()		{return (extra_data != null) && (extra_data.display!=null) && (extra_data.display.equals("schedule"));}
		public boolean isArticle()		{return (extra_data != null) && (extra_data.display!=null) && (extra_data.display.equals("article"));}
		public boolean isDocs()			{return (extra_data != null) && (extra_data.display!=null) && (extra_data.display.equals("docs"));}
		public boolean isPhoto()		{return (extra_data != null) && (extra_data.display!=null) && (extra_data.display.equals("photo"));}
		public boolean isAuthorFeed()	{return author_id != null;}
		/**
		 * Parses page_size. When it is missing or unparsable the default is 100 for main feeds and
		 * 10 otherwise, so "abc" on a non-main feed gives 10.
		 */
		public Integer getPageSize()	{
			try {
				if (extra_data != null && extra_data.page_size != null) {
					return Integer.parseInt(extra_data.page_size);
				}
			} catch (Exception e) { }
			return isMain() ? 100 : 10;
		}

		/**
		 * id is not compared. Data_Extra_Feed does not override equals here, so extra_data matches
		 * only when both refer to the same object or the comparison throws and falls back to
		 * identity.
		 */
		@Override
		public boolean equals(final Object o) {
			try {
				if (o instanceof DataFeed) {
					final DataFeed f = (DataFeed)o;
					if (title.equals(f.title) && article_categories.equals(f.article_categories) && ((
								extra_data == f.extra_data || extra_data.equals(f.extra_data)
							))) {
						return true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return super.equals(o);
		}
		
		/**
		 * A numeric id is parsed, e.g. "12" gives 12. Anything else, including null, falls to the
		 * hash of getId(): a null id with categories 5 and 7 gives "57".hashCode(), which is 1698.
		 */
		public Integer getIntId() {
			Integer ret = null;
			try {
				ret = Integer.parseInt(id);
			} catch (Exception e) {
				ret = getId().hashCode();
			}
			return ret;
		}
		
		/**
		 * Falls back to the category ids joined with no separator, so 5 and 7 give "57", and no
		 * categories give "".
		 */
		public String getId() {
			String ret;
			if (id != null) 
				ret = id; 
			else {
				final StringBuilder sb = new StringBuilder();
				if (article_categories != null && article_categories.size() > 0) {
					for (DataArticleCatigory c : article_categories) sb.append(c.id);
				} 
				ret = sb.toString();
			}
			return ret;
		}
		
		/**
		 * Builds a query string: categories 5 and 7 with author 3 give
		 * "category[]=5&category[]=7&author_id=3". With no categories the author part still starts
		 * with "&".
		 */
		public String getCategories() {
			String ret = "";
			if (article_categories != null) {
				int count = article_categories.size();
				int i = 1;
				for (DataArticleCatigory c : article_categories) {
					ret += ("category[]=" + c.id);
					if (i!=count) ret += "&"; 
					
					i++;
				}
			} 
			if (author_id!=null) ret += ("&author_id="+author_id); 
			return ret;
		}
		
		public String getIcon() {
			if (extra_data != null && extra_data.icon != null) return extra_data.icon;
			return null;
		}
		
		public boolean isDefault() {
			return extra_data != null && extra_data.is_default != null && extra_data.is_default.equals("true");
		}
		public boolean isSearch() {
			return Search.Feed().id.equals(id);
		}

        public boolean isSocialSeed() {
            return extra_data != null && extra_data.sid != null && extra_data.sid.equals("socialnetworks");
        }

		public boolean isAuthors() {
			return extra_data != null && extra_data.sid != null && extra_data.sid.equals("authors");
		}

        public boolean isBattlefieldAlbum() {
            return extra_data != null && extra_data.sid != null && extra_data.sid.equals("battlefield-album");
        }

        public boolean isSharpVictory() {
            return extra_data != null && extra_data.sid != null && extra_data.sid.equals("#victory70");
        }

        public boolean isVictorySongs() {
            return extra_data != null && extra_data.sid != null && extra_data.sid.equals("victory-songs");
        }

        public boolean isSovinformburo() {
            return extra_data != null && extra_data.sid != null && extra_data.sid.equals("sovinformburo");
        }

        /**
         * Generic form of the fixed-sid checks above; a null sid always gives false.
         */
        public boolean isSid(String sid) {
            return extra_data != null && extra_data.sid != null && extra_data.sid.equals(sid);
        }

		public boolean isMediabank() {
			return isSid("mediabank");
		}

		public boolean isNews() {
			return isSid("news");
		}

        /**
         * valid() keeps photo-card feeds even when they have no categories.
         */
        public boolean isPhotoCard() {
            return isSid("photocard");
        }

	}
}
