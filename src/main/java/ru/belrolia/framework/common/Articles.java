/*
 * Keeps per-feed article lists and a single-article cache, fetching them over HTTP and merging new
 * pages into the stored lists. Each feed's list lives in a SettingSingle wrapper that GetFeed
 * creates on first use, seeds from Defaults or an empty DataArticles, and records in FEEDS. Update
 * and UpdateDown run UpdateSync or UpdateDownSync through ThreadTransanction.execute_http, then
 * save the result into the wrapper and pass an event id to SH.Event. list_updates holds the keys
 * of requests in flight, so a repeated request for the same key is dropped until the result
 * callback removes it. Single articles go through GetSync, which checks map_articles, then
 * Defaults, then the server, and saves every hit to ARTICLES_CACHE.
 */
package ru.belrolia.framework.common;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import com.dordeza.common.SH;

import ru.belrolia.framework.data.DataArticle;
import ru.belrolia.framework.data.DataArticles;
import ru.belrolia.framework.data.DataHandshake.DataFeed;
import ru.ixviria.main.SettingHelper;
import ru.ixviria.main.SettingHelper.SettingArray;
import ru.ixviria.main.SettingHelper.SettingSingle;
import ru.ixviria.main.SettingHelper.SettingSingleDelayed;
import ru.ixviria.main.ThreadTransanction;
import ru.ixviria.main.ThreadTransanction.BAssert;
import ru.ixviria.main.ThreadTransanction.ThreadRunnable;
import ru.ixviria.main.ThreadTransanction.ThreadStatus;
import ru.ixviria.main.Vova;
import ru.ixviria.main.XMLExtension;
import ru.ixviria.main.XMLExtension.VovaJSONparser;

public class Articles {

    /**
     * Event and setting ids passed to SH.Event and to the setting wrappers; they are plain public
     * statics, so nothing stops reassignment.
     */
    public static Integer	SETTING_FEEDS		= 100500;
    public static Integer	EVENT_FEED_UPDATED	= 100501;
    public static Integer	EVENT_FEED_UPDATE_ERROR	= 100502;
    public static Integer	EVENT_FEED_DOWNUPDATED	= 100503;
    public static Integer	EVENT_FEED_DOWNUPDATE_ERROR	= 100504;
    public static Integer	EVENT_ARTICLE_GET		= 100505;
    public static Integer	EVENT_ARTICLE_GET_ERROR		= 100506;
    public static Integer	EVENT_ARTICLE_UPDATE		= 100508;

    public static Integer	SETTING_ARTICLES_CACHE	= 100507;
    public static SettingArray<Integer> FEEDS	= new SettingArray<Integer>(SETTING_FEEDS, Integer.class);
    /**
     * Feed setting wrappers keyed by feed int id, filled lazily by GetFeed and emptied by
     * CleanCache and CleanAll so the next GetFeed builds a fresh wrapper.
     */
    static HashMap<Integer, SettingSingle<DataArticles>> map	= new HashMap<Integer, SettingSingle<DataArticles>>();
    /**
     * Keys of requests in flight: ids or urls for Get, feed ids for Update and UpdateDown; a key
     * is added before the task starts and removed in its result callback.
     */
    static ArrayList<String> list_updates	= new ArrayList<String>();

        /**
         * In-memory view of ARTICLES_CACHE, null until GetSync or GetSyncFromCache first loads it;
         * UpdateArticle reads it directly, so one of those must have run first.
         */
        static HashMap<String,DataArticle> map_articles=null;
        //кеш загруженных статей
        public static SettingSingleDelayed<HashMap<String,DataArticle>> ARTICLES_CACHE = new SettingSingleDelayed<HashMap<String,DataArticle>>(SETTING_ARTICLES_CACHE,new HashMap<String,DataArticle>()) {{setGZIP(true);}};

	
	public static boolean hasArticleCacheSetting() {

            return ARTICLES_CACHE.hasCache();

        }

    /**
     * Answers from the cache only, with no network access, and returns null on a miss.
     */
    public static DataArticle GetSyncFromCache(String id) {

        if(map_articles==null)
            map_articles=ARTICLES_CACHE.Get();

            return map_articles.containsKey(id)?map_articles.get(id):null;

    }

    /**
     * Looks in the cache, then in Defaults.Article, then on the server; a hit from Defaults or the
     * server is stored and saved, so later calls for the same id return without a request.
     */
    public static DataArticle GetSync(String id) {

        if(map_articles==null)
            map_articles=ARTICLES_CACHE.Get();

        if(map_articles.containsKey(id))
            return map_articles.get(id);

        DataArticle a_def=Defaults.Article(id);
        if(a_def!=null) {
            map_articles.put(id,a_def);
            ARTICLES_CACHE.Save();
            return a_def;

        }


        DataArticles a = new DataArticles();

        // An id starting with "http" is used as the full url; otherwise id 42 becomes feedurl +
        // "?id[]=42&appname=...&lang=..." with the current language id.
        if(XMLExtension.VovaJSONparser.Parse(a,id.startsWith("http")?id:(Handshake.Get().feedurl() + "?id[]=" + id+"&appname="+Const.APP_NAME+"&lang="+FeedSettings.LANGUAGE.Get().id))) {

        // Only the first returned article is kept, under the requested id.
        if(a.articles.size()>0) {

            DataArticle a2=a.articles.get(0);
            map_articles.put(id,a2);
            ARTICLES_CACHE.Save();
            return a2;

        }

        }

        // Reached when parsing fails or the response holds no articles; nothing is cached, so the
        // next call asks the server again.
        return null;

    }

    /**
     * Forces the cache to load and logs its entry count.
     */
    public static void AnalizeSingleArticlesStore() {

        BAssert.log("AnalizeSingleArticlesStore start");

        ARTICLES_CACHE.Get();

        BAssert.log("AnalizeSingleArticlesStore from store");

        BAssert.log("AnalizeSingleArticlesStore "+ARTICLES_CACHE.Get().size());

    }

    /**
     * Runs GetSync on the HTTP executor; a second call with the same id or url while one is
     * pending does nothing and fires no event.
     */
    public static void Get(final String id_or_url) {
		if(!list_updates.contains(id_or_url)) { 
			list_updates.add(id_or_url);
			ThreadTransanction.execute_http("article get "+id_or_url, new ThreadRunnable<DataArticle>() {
					@Override
					public DataArticle run() {
						return GetSync(id_or_url);
					}
					@Override
					public void result(ThreadStatus aStatus, DataArticle aResult) {
						try {
							if (aResult == null) {
								if (Vova.IsLoging()) {
									BAssert.log("article error "+id_or_url);
								}
								SH.Event(EVENT_ARTICLE_GET_ERROR, id_or_url);
							} else {
								if (Vova.IsLoging()) {
									BAssert.log("article ok "+aResult.title);
								}
								SH.Event(EVENT_ARTICLE_GET, id_or_url);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Placed after the try/catch so the key is released even if the event call
						// throws, which lets a later call retry.
						list_updates.remove(id_or_url);
					}
				});
		}
	}

    /**
     * Refetches one article by id, without the appname and lang parameters, and replaces the
     * cached copy only when one exists and its updated_ut differs; ids not yet cached are never
     * added here.
     */
    public static void UpdateArticle(final String id) {

        ThreadTransanction.execute_http("article get "+id, new ThreadRunnable<DataArticle>() {

            @Override
            public DataArticle run() {

                DataArticles a = new DataArticles();

                if(VovaJSONparser.Parse(a,Handshake.Get().feedurl()+"?id[]="+id) && a.articles.size()>0) {

                    DataArticle a2=a.articles.get(0);
                    DataArticle a_old=map_articles.get(id);
                    if(a_old!=null && !a_old.updated_ut.equals(a2.updated_ut)) {

                        map_articles.remove(id);
                        map_articles.put(id, a2);
                        ARTICLES_CACHE.Save();
                        return a2;

                    }

                }

                return null;

            }

            @Override
            public void result(ThreadStatus aStatus, DataArticle aResult) {

                // The event fires only when run replaced an article; a null result means no change
                // or a failed request, and both are silent.
                if(aResult!=null) {

                    if (Vova.IsLoging()) {
                        BAssert.log("article update " + id);
                    }
                    SH.Event(EVENT_ARTICLE_UPDATE, id);

                }

            }
        });

    }

	/**
	 * The feed id is appended to FEEDS and saved only the first time it is seen; the wrapper is
	 * keyed by that same int id.
	 */
	public static SettingSingle<DataArticles> GetFeed(DataFeed afeed) {
		if (!FEEDS.Get().contains(afeed.getIntId())) {
			FEEDS.Get().add(afeed.getIntId());
			FEEDS.Save();
		}
		if(map.containsKey(afeed.getIntId())) {
			return map.get(afeed.getIntId());
		}
        DataArticles defaults = Defaults.Feed(afeed.getIntId());
		SettingSingle<DataArticles> single  
		=  new SettingHelper.SettingSingleDelayed<DataArticles>
		(afeed.getIntId(), defaults == null ? new DataArticles(): defaults);
		map.put(afeed.getIntId(), single);
		return single;
	}

	/**
	 * Returns the live stored list, so changes show up in the wrapper at once but persist only
	 * after Save.
	 */
	public static ArrayList<DataArticle> GetData(DataFeed afeed) {
		return GetFeed(afeed).Get().articles;
	}

	/**
	 * Inserts at index aItem, so aItem must lie between 0 and the list size or ArrayList.add
	 * throws.
	 */
	public static void PutData(int aItem, DataArticle aData, DataFeed afeed) {
		GetData(afeed).add(aItem, aData);
		GetFeed(afeed).Save();
		SH.Event(EVENT_FEED_UPDATED, afeed.getIntId());
	}
	/**
	 * Wraps aData in a one-element list so MinusArrays removes it from the stored feed list.
	 */
	public static void RemoveData(DataArticle aData, DataFeed afeed) {
		ArrayList<DataArticle> l = new ArrayList<DataArticle>();
		l.add(aData);
		ArticlesUtils.MinusArrays(GetData(afeed), l);
		GetFeed(afeed).Save();
		SH.Event(EVENT_FEED_UPDATED, afeed.getIntId());
	}

	/**
	 * Drops every stored feed whose id no longer appears in the handshake feed list; for example,
	 * FEEDS [3,7,9] with feeds 3 and 9 on offer cleans feed 7 and saves [3,9].
	 */
	public static void CleanOldFeeds() {
		if(Vova.IsLoging()) { 
			BAssert.log("articles clean old feeds");
		}
		try {
			ArrayList<Integer> list = FEEDS.Get();
			ArrayList<DataFeed> feeds = Handshake.Get().GetAllFeedsList();

			boolean is;

			// list.remove(i) takes an int index here, and i-- keeps the loop from skipping the
			// element that shifts into slot i.
			for (int i = 0; i < list.size(); i++) {
				int id = list.get(i);
				is = false;
				for (DataFeed feed: feeds) {
					if(feed.getIntId().equals(id)) {
						is = true;
					}
				}
				if(!is) {
					// A throwaway DataFeed carrying only the id is enough for Clean, because
					// GetFeed keys on the int id; its title is unset, so the log shows null.
					DataFeed f = new DataFeed();
					f.id = ""+id;
					Articles.Clean(f);
					list.remove(i);
					i--;
				}
			}

			FEEDS.Save(list);
			if(Vova.IsLoging()) { 
				BAssert.log("articles feeds "+list);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Calls ClearCache on every feed wrapper, on FEEDS and on ARTICLES_CACHE, then empties map;
	 * map_articles keeps its current reference.
	 */
	public static void CleanCache() {
		try {
			ArrayList<Integer> list = FEEDS.Get();
			for (int i = 0; i < list.size(); i++) {
				int id = list.get(i);
				DataFeed f = new DataFeed();
				f.id = ""+id;
				// Wrappers that are not yet in map get created here and are then discarded by
				// map.clear below.
				GetFeed(f).ClearCache();
			}
			FEEDS.ClearCache();
			map.clear();

            ARTICLES_CACHE.ClearCache();

		} catch (Exception e) {

		}
	}


	/**
	 * Clears every stored feed, saves an empty FEEDS, and clears the article cache; exceptions are
	 * swallowed, so a failure part way leaves a partial clean.
	 */
	public static void CleanAll() {
		if(Vova.IsLoging()) { 
			BAssert.log("articles clean all feeds");
		}
		try {
			ArrayList<Integer> list = FEEDS.Get();
			for (int i = 0; i < list.size(); i++) {
				int id = list.get(i);
				DataFeed f = new DataFeed();
				f.id = ""+id;
				Articles.Clean(f);
			}
			FEEDS.Clear();
			FEEDS.Save();
			map.clear();

            ARTICLES_CACHE.Clear();

		} catch (Exception e) {

		}
	}

	/**
	 * GetFeed registers the feed in FEEDS if it is missing, so cleaning an unknown feed also adds
	 * its id.
	 */
	public static void Clean(DataFeed afeed) {
		if(Vova.IsLoging()) { 
			BAssert.log("articles clean "+afeed.title);
		}

		GetFeed(afeed).Clear();
	}

	/**
	 * True while either Update or UpdateDown is pending for this feed, because both use the feed
	 * id as their key.
	 */
	public static boolean IsUpdating(DataFeed afeed) {
		return list_updates.contains(afeed.getId());
	}

	/**
	 * Loads the next older page in the background; while any update for the feed is pending, the
	 * call is only logged.
	 */
	public static void UpdateDown(final DataFeed afeed) {
		if(list_updates.contains(afeed.getId())) {
			if(Vova.IsLoging()) {
				BAssert.log("articles down block "+afeed.title);
			}
		} else {
			list_updates.add(afeed.getId());
			ThreadTransanction.execute_http("articles down get "+afeed.title, new ThreadRunnable<DataArticles>() {
					@Override
					public DataArticles run() {
						return UpdateDownSync(afeed);
					}
					@Override
					public void result(ThreadStatus aStatus, DataArticles aResult) {
						if (aResult == null) {
							if(Vova.IsLoging()) {
								BAssert.log("articles down error "+afeed.title);
							}
							SH.Event(EVENT_FEED_DOWNUPDATE_ERROR, afeed.getIntId());
						} else {
							if(Vova.IsLoging()) {
								BAssert.log("articles down ok "+afeed.title);
								BAssert.log("articles down "+aResult.articles);
								BAssert.log("articles down size "+aResult.articles.size());
								BAssert.log("articles hasMore "+aResult.hasMoreItems());
							}
							GetFeed(afeed).Save(aResult, true);
							SH.Event(EVENT_FEED_DOWNUPDATED, afeed.getIntId());
						}
						list_updates.remove(afeed.getId());
					}
				});
		}
	}

	public static void Notify(DataFeed afeed) {
		SH.Event(EVENT_FEED_UPDATED, afeed.getIntId());	
	}

	/**
	 * Refreshes the newest articles in the background, saves them over the stored list, and fires
	 * EVENT_FEED_UPDATED or EVENT_FEED_UPDATE_ERROR.
	 */
	public static void Update(final DataFeed afeed) {
		if(list_updates.contains(afeed.getId())) {
			if(Vova.IsLoging()) { 
				BAssert.log("articles block "+afeed.title);
			}
		} else {
			list_updates.add(afeed.getId());
			ThreadTransanction.execute_http("articles get "+afeed.title, new ThreadRunnable<DataArticles>() {
					@Override
					public DataArticles run() {
						return UpdateSync(afeed);
					}
					@Override
					public void result(ThreadStatus aStatus, DataArticles aResult) {
						if (aResult == null) {
							if(Vova.IsLoging()) { 
								BAssert.log("articles error "+afeed.title);
							}
							SH.Event(EVENT_FEED_UPDATE_ERROR, afeed.getIntId());
						} else {
                            if(Vova.IsLoging()) {
                                BAssert.log("articles ok " + afeed.title);
                                BAssert.log("articles size "+aResult.articles.size());
                                BAssert.log("articles hasMore "+aResult.hasMoreItems());
                            }
							GetFeed(afeed).Save(aResult);
							SH.Event(EVENT_FEED_UPDATED, afeed.getIntId());
						}
						list_updates.remove(afeed.getId());
					}
				});
			
		}
	}
	
	public static DataArticles UpdateDownSync(DataFeed afeed) {
		DataArticles cache = GetFeed(afeed).Get();
		return UpdateDownSync(cache, afeed);
	}

	/**
	 * A cache with no updated_ut has never been loaded, so a full UpdateSync is done instead of a
	 * tail request.
	 */
	public static DataArticles UpdateDownSync(DataArticles cache, DataFeed afeed) {
		
		if(cache == null || cache.updated_ut == null) {
			return UpdateSync(afeed);
		} else {
			String url = Handshake.Get().feedurl()+"?"+afeed.getCategories()+"&appname="+Const.APP_NAME+"&lang="+ FeedSettings.LANGUAGE.Get().id;
			if(afeed.is_custom) {
				url = afeed.getDownUpdateLink();
			} else {
				try {
					// Asks for one page of pageSize items older than the cached tail, bounded by
					// the cached updated_ut.
					url += "&mode=gettail&limit="+afeed.getPageSize()+"&tail="+URLEncoder.encode(cache.tail,"utf-8") + (cache.updated_ut == null ? "" : "&till="+cache.updated_ut);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			
			// When the cache says there are no more items, no request is made and the cache is
			// returned unchanged.
			if(cache.hasMoreItems()) {

				DataArticles n = Download(url);
				if(n == null) {
					return null;
				}
				
				if(Vova.IsLoging() && n != null && n.articles != null) {
					BAssert.log("articles down new="+n.articles.size());
				}
				
				// Works on a copy, so the stored list is untouched until the caller saves the
				// result.
				DataArticles result = new DataArticles(cache);
				result.date = new Date();
				
				result.tail = n.tail;
				result.updated_ut = n.updated_ut;
				result.has_more_items = n.has_more_items;
				
				//убираю дубликаты и добавляю пришедшие элементы
				ArticlesUtils.MinusArrays(n.articles, result.articles);
				if(Vova.IsLoging()) {
					BAssert.log("articles down new="+n.articles.size()+" cashe="+result.articles.size());
				}
				
				// Example: cache A,B,C plus a page C,D; MinusArrays leaves D in n, so the list
				// becomes A,B,C,D before sorting.
				result.articles.addAll(n.articles);
			
				
				result.articles = ArticlesUtils.Sort(afeed, result.articles, afeed.isCalender());
                cache=result;


			}
			return cache;
		}
	}

	/**
	 * Builds a fresh head for the feed without saving it; callers such as Update save the returned
	 * object, and null means the download failed.
	 */
	public static DataArticles UpdateSync(DataFeed afeed) {

		DataArticles cache = GetFeed(afeed).Get();

        // A feed with no categories gets no request; the cached object is marked complete and
        // returned as is.
        if(afeed.article_categories==null) {

            cache.has_more_items = "false";
            cache.date = new Date();
            return cache;

        } else {

            String url = Handshake.Get().feedurl() + "?" + afeed.getCategories() + "&appname=" + Const.APP_NAME + "&lang=" + FeedSettings.LANGUAGE.Get().id;
            String up = "&limit=" + afeed.getPageSize();

            if (afeed.is_custom) {
                url = afeed.getUpdateLink();
                up = "";
            } else {
                // The incremental gethead request is used only for non-main feeds whose cache has
                // all three markers; otherwise a plain first page is fetched.
                if (!afeed.isMain() && cache.updated_ut != null && cache.head != null && cache.tail != null) {
                    try {
                        up += "&mode=gethead&since=" + URLEncoder.encode(cache.updated_ut, "utf-8") + "&head=" + URLEncoder.encode(cache.head, "utf-8") + "&tail=" + URLEncoder.encode(cache.tail, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                    }
                }
            }

            DataArticles n;

            // A custom feed with a null list gets an empty, complete result instead of a request.
            if (afeed.is_custom && afeed.isNullList()) {
                //статической ленте не нужно генерировать пустые запросы
                n = new DataArticles();
                n.has_more_items = "false";
                n.date = new Date();
            } else {
                n = Download(url + up);
            }

            if (n == null) {
                return null;
            }


            if (Vova.IsLoging()) {
                BAssert.log("articles new=" + n.articles.size());
            }
            DataArticles result = new DataArticles(cache);

            // Merge path: a non-main feed that must be cleared first, or whose cache is loaded and
            // whose new page has no more items.
            if (!afeed.isMain() && (afeed.isClearBeforeUpdate() || (cache.updated_ut != null && !n.hasMoreItems()))) {

                result.date = new Date();

                result.head = n.head;
                result.updated_ut = n.updated_ut;

                // More items after the head means a gap between the new page and the old list, so
                // the old articles are dropped and more is flagged.
                if (n.hasMoreItems()) {
                    result.has_more_items = "true";
                    result.articles.clear();
                }


                ArticlesUtils.SetCorrect(afeed, n.articles, result.articles);
                if (Vova.IsLoging()) {
                    BAssert.log("articles new=" + n.articles.size() + " cashe=" + result.articles.size());
                }

                result.articles.addAll(0, n.articles);


                result.articles = ArticlesUtils.Sort(afeed, result.articles, afeed.isCalender());

                // Caps the merged list at 50; for example, 48 cached plus 5 new gives 53, index 50
                // is removed three times, and has_more_items becomes "true".
                while (result.articles.size() > 50) {
                    result.articles.remove(50);
                    result.has_more_items = "true";
                }
                // The new tail comes from the last kept article, so a later tail request continues
                // after the trimmed list.
                if (result.articles.size() > 0) {
                    result.tail = result.articles.get(result.articles.size() - 1).pub_date;
                }
            } else if (afeed.isPumpable()) {
                if (Vova.IsLoging()) {
                    BAssert.log("articles is pumpable");
                }
                result = new DataArticles(n);
                while (result.hasMoreItems()) {
                    result = UpdateDownSync(result, afeed);
                    if (result == null) {
                        return null;
                    }
                }
            } else {
                // Otherwise the new page replaces the cached list completely.
                if (afeed.is_custom) {
                    n.articles = ArticlesUtils.Sort(afeed, n.articles, afeed.isCalender());
                    result = n;
                } else {
                    result = n;
                    ArticlesUtils.Sort(afeed, result.articles, afeed.isCalender());
                }
            }
            return result;
        }

	}

	/**
	 * Returns null when parsing fails or the response lacks updated_ut; head and tail are taken
	 * from the first and last article's pub_date.
	 */
	public static DataArticles Download(String ur) {
		BAssert.log(ur);
		DataArticles n = new DataArticles();
		boolean ok = VovaJSONparser.Parse(n, ur);
		if(!ok || n.updated_ut == null) {
			return null;
		}
		if(n.articles != null && n.articles.size() > 0) {
			n.tail = n.articles.get(n.articles.size()-1).pub_date;
			n.head = n.articles.get(0).pub_date;
		} else {
			// A missing article list becomes empty, so callers can call size and addAll without a
			// null check.
			n.articles = new ArrayList<DataArticle>();
		}
		n.date = new Date();
		return n;
	}

	/**
	 * Reads the stored wrapper only and makes no request.
	 */
	public static boolean IsHasMoreItems(DataFeed f) {
		DataArticles ar = GetFeed(f).Get();
		return ar.hasMoreItems();
	}

}
