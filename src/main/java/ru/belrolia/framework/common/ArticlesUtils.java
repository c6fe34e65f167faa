/*
 * Orders, filters and merges lists of articles for a feed. Sort either hands the list to the
 * feed's own sort, or drops undated articles, orders the rest by sort key or publication date and
 * lifts breaking news to the top. SetCorrect merges a freshly loaded list with a cached one. It
 * carries read state over by id, strips the cache down to items missing from the new list, applies
 * RemoveNoCategories and drops cached duplicates by title. The id helpers at the end do linear
 * scans and serve those steps.
 */
package ru.belrolia.framework.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import ru.belrolia.framework.data.DataArticle;
import ru.belrolia.framework.data.DataHandshake;

public class ArticlesUtils {
    public static ArrayList<DataArticle> Sort(DataHandshake.DataFeed feed, ArrayList<DataArticle> aResult, boolean is_toup) {
        // Locks on the caller's list so two sorts of the same list do not interleave. The list is
        // changed in place, and the same object is returned unless the feed's own sort returns
        // another one.
        synchronized (aResult) {
            ArrayList<DataArticle> l_new = aResult;
            // A custom-sort feed gets only its own ordering: the undated-article filter and the
            // breaking-news promotion below are skipped.
            if (feed.is_custom_sort) {
                l_new = feed.sort(l_new);
            } else {
                int l_size = l_new.size();
                for (int i = 0; i < l_size; i++) {
                    try {
                        // After a removal the next article shifts into slot i, so i and l_size
                        // step back to check it too.
                        if (l_new.get(i).pub_date == null) {
                            l_new.remove(i);
                            l_size--;
                            i--;
                        }
                    } catch (Exception aE) {
                        aE.printStackTrace();
                    }
                }

                // Main feeds order by sort key, highest first; equal keys fall back to the newest
                // publication date first.
                if(feed.isMain()){
                    Collections.sort(l_new, new Comparator<DataArticle>() {
                        public int compare(DataArticle o1, DataArticle o2) {
                            int result = o2.getValidSortkey().compareTo(o1.getValidSortkey());
                            if(result == 0)
                                result = o2.pubDate().compareTo(o1.pubDate());
                            return result;
                        }
                    });
                } else {
                    // Bubble sort over l_size - 1 passes, where a swap is a removal plus a
                    // reinsert one slot later. With is_toup false, newer items move forward, so
                    // dates [Mon, Wed] become [Wed, Mon]; with is_toup true the oldest comes
                    // first.
                    for (int j = 0; j < l_size - 1; j++) {
                        for (int i = 0; i < l_size - 1; i++) {
                            try {
                                if ((l_new.get(i).pubDate().before(l_new.get(i + 1).pubDate()) && !is_toup) || (l_new.get(i).pubDate().after(l_new.get(i + 1).pubDate()) && is_toup)) {
                                    DataArticle l_cache = l_new.get(i);
                                    l_new.remove(i);
                                    l_new.add(i + 1, l_cache);
                                }
                            } catch (Exception aE) {
                                // A comparison that throws is logged and that pair stays as it
                                // was.
                                aE.printStackTrace();
                            }
                        }
                    }
                }
                // Breaking news are moved to the top, keeping their relative order
                int show_breaking = 0;
                // Each move below removes one item and inserts one, so the size stays fixed and i
                // never skips an item. Trace: [A, B*, C*] becomes [B*, A, C*], then [B*, C*, A].
                l_size = l_new.size();

                for (int i = 0; i < l_size; i++) {
                    try {
                        DataArticle l_cache = l_new.get(i);

                        if (l_cache.isBreakingNews()) {
                            l_new.remove(i);
                            l_new.add(show_breaking++, l_cache);
                        }
                    } catch (Exception aE) {
                        aE.printStackTrace();
                    }
                }
            }
            aResult = l_new;
        }
        return aResult;
    }
    
    /**
     * Keeps an article only when at least one of its category ids equals the id of one of the
     * feed's article categories. For example, feed categories {a, b} and article categories [c, b]
     * keep the article. Articles with null categories are removed. With a null feed or null feed
     * categories nothing can match, so every article is removed. The list is changed in place.
     */
    public static void RemoveNoCategories(DataHandshake.DataFeed feed, ArrayList<DataArticle> l_new) {
        int l_size = l_new.size();

        for (int i = 0; i < l_size; i++) {
            DataArticle l_cache = l_new.get(i);

            if (l_cache.categories != null) {
                boolean is_exist = false;
                for (String category : l_cache.categories) {
                    if (feed != null && feed.article_categories != null) {
                        for (DataHandshake.DataArticleCatigory cat : feed.article_categories) {
                            if (cat.id.equals(category)) {
                                is_exist = true;
                                break;
                            }

                        }

                        if (is_exist) break;
                    }
                }
                if (!is_exist) {
                    // i and l_size step back so the article that shifted into slot i is checked.
                    l_new.remove(i);
                    l_size--;
                    i--;
                }
            } else {
                l_new.remove(i);
                l_size--;
                i--;
            }
        }
    }

    /**
     * Works in place on both lists and returns at once if either is null. Any exception is logged
     * and leaves the lists as far as processing got.
     */
    public static void SetCorrect(DataHandshake.DataFeed feed, ArrayList<DataArticle> l_new, ArrayList<DataArticle> l_cache) {
        try {
            if (l_new == null || l_cache == null) return;

            // This must run before MinusArrays, because that call removes the very cached copies
            // whose read flag and eventid are copied here.
            for (DataArticle anew : l_new) {
                DataArticle l_cache_cur_item = GetItem(l_cache, anew.id);

                if (l_cache_cur_item != null) {
                    anew.read = l_cache_cur_item.read;
                    anew.eventid = l_cache_cur_item.eventid;
                }
            }

            // From here on, l_cache holds only articles whose id is not in l_new.
            MinusArrays(l_cache, l_new);

            // Favorites and search feeds keep articles whatever their categories.
            if (!feed.isFavorites() && !feed.isSearch()) {
                RemoveNoCategories(feed, l_cache);
                RemoveNoCategories(feed, l_new);
            }

            int cache_size = l_cache.size();
            // For each title, the first cached article is kept and later ones with the same title
            // are removed; j and cache_size step back after each removal.
            for (int i = 0; i < cache_size; i++) {
                DataArticle cache_item = l_cache.get(i);
                for (int j = i + 1; j < cache_size; j++) {
                    DataArticle cache_another_item = l_cache.get(j);
                    if (cache_item.title.equals(cache_another_item.title)) {
                        l_cache.remove(j);
                        cache_size--;
                        j--;
                    }
                }
            }

        } catch (Exception aE) {
            aE.printStackTrace();
        }
    }

    /**
     * Removes from asum, in place, every article whose id occurs in aminus. Each check is a linear
     * scan, so the cost grows with the product of both sizes. i steps back after a removal so no
     * element is skipped.
     */
    public static void MinusArrays(ArrayList<DataArticle> asum, ArrayList<DataArticle> aminus) {
        if (asum == null || aminus == null) return;

        for (int i = 0; i < asum.size(); i++) {
            String id = asum.get(i).id;
            if (IsArrayId(aminus, id)) {
                asum.remove(i);
                i--;
            }
        }
    }

    /**
     * Returns true at the first article with a matching id; a null list gives false.
     */
    public static boolean IsArrayId(ArrayList<DataArticle> a, String id) {
        if (a != null) {
            for (DataArticle anche : a) {
                if (anche.id.equals(id)) return true;
            }
        }
        return false;
    }

    /**
     * Returns the position of the first article with the id, or -1 when the id is absent or the
     * list is null.
     */
    public static int GetArrayIdIndex(ArrayList<DataArticle> a, String id) {
        if (a != null) {
            int index = 0;
            for (DataArticle anche : a) {
                if (anche.id.equals(id)) return index;
                index++;
            }
        }
        return -1;
    }

    /**
     * Returns the first article with the id, or null when none matches or the list is null.
     */
    public static DataArticle GetItem(ArrayList<DataArticle> a, String id) {
        if (a != null) {
            int index = 0;
            for (DataArticle anche : a) {
                if (anche.id.equals(id)) return anche;
                index++;
            }
        }
        return null;
    }
}
