/*
 * Fetches, stores and serves the handshake, which holds the feed groups, their feeds and the feed
 * URL. Update fetches it on a background thread and reports the outcome through SH events. CURRENT
 * persists the last valid copy, and Get falls back to the asset bundled for the current language
 * when nothing is stored. The synchronous fetchers build the request URL from the address setting,
 * the app version, the language id and the app name. GetFeeds matches an article's categories
 * against the stored feeds.
 */
package ru.belrolia.framework.common;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;

import com.dordeza.common.SH;

import ru.belrolia.framework.data.DataArticle;
import ru.belrolia.framework.data.DataHandshake;
import ru.ixviria.main.SettingHelper;
import ru.ixviria.main.ThreadTransanction;
import ru.ixviria.main.Utils;
import ru.ixviria.main.XMLExtension;

import ui.special.PrefHelper;

public class Handshake implements Externalizable {

    /**
     * Event codes sent through SH.Event; SETTING_HANDSHAKE is the storage key of CURRENT.
     */
    public static final Integer
            EVENT_UPDATED = 1000000,
            EVENT_OLD_VERSION = 10000001,
            EVENT_ERROR = 10000002,
            SETTING_HANDSHAKE = 10000003;

    public static boolean isSputnik() {
        // Checks the compiled-in HSURL, not the address read from the setting by Const.hsurl.
        return Const.HSURL.contains("sputnik");
    }

    public static SettingHelper.SettingSingle<DataHandshake> CURRENT = new SettingHelper.SettingSingle<>(SETTING_HANDSHAKE);

    @Override
    public void writeExternal(ObjectOutput objectOutput) throws IOException {
    }

    @Override
    public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
    }

    /**
     * Shared between Update and its result callback: is_updating blocks overlapping fetches, and
     * retryCount gates the retry branch.
     */
    static Integer retryCount = 2;
    static Boolean is_updating = false;

    /**
     * A call while a fetch is running returns at once; the flag is cleared only in the result
     * callback.
     */
    public static void Update() {
        if (is_updating) {
            return;
        } else {
            is_updating = true;
        }
        ThreadTransanction.execute_http_main("get handshake",
                new ThreadTransanction.ThreadRunnable<DataHandshake>() {
                    public DataHandshake run() {
                        try {
                            // Waits one second before fetching; an interrupt is logged and the
                            // fetch still runs.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        return UpdateSync();
                    }

                    public void result(ThreadTransanction.ThreadStatus aStatus, DataHandshake aResult) {

                        Handshake.is_updating = false;

                        // A retryCount below 2 is incremented and reported as an error without
                        // looking at the result; at its starting value of 2 this branch is
                        // skipped.
                        if (retryCount < 2) {
                            retryCount++;
                            SH.Event(EVENT_ERROR);
                        } else if (aResult == null) {
                            SH.Event(EVENT_ERROR);
                        } else {
                            DataHandshake current = CURRENT.Get();

                            if (!aResult.IsValid())
                                SH.Event(EVENT_ERROR);
                            else if (current == null) {
                                CURRENT.Save(aResult);
                                SH.Event(EVENT_UPDATED);
                            } else if (!current.datetime.equals(aResult.datetime)) {
                                PrefHelper.saveBoolean(PrefHelper.SPEC_PRJ_BANNER_CLOSED_BY_USER, false);
                                CURRENT.Save(aResult);
                                SH.Event(EVENT_UPDATED);
                            } else {
                                SH.Event(EVENT_OLD_VERSION);
                            }
                        }
                    }

                });
    }

    public static Boolean IsEmpty() {
        return Get() == null;
    }

    public static DataHandshake Get() {
        // hasCache is read before Get so that valid() runs only on a copy that was not already
        // cached before this call. With nothing stored, the bundled handshake for the language id
        // is returned, which may still be null.
        boolean isCached = CURRENT.hasCache();
        DataHandshake ret = CURRENT.Get();
        if (ret != null && !isCached)
            ret.valid();
        else if (ret == null) {
            ret = Defaults.Handshake(FeedSettings.LANGUAGE.Get().id);
        }

        return ret;
    }

    public static void Save(DataHandshake dh) {
        CURRENT.Save(dh);
    }

    /**
     * On a failed fetch this falls back to the handshake bundled for lang.
     */
    public static DataHandshake UpdateSync(String lang) {
        DataHandshake aResult = new DataHandshake();

        if (XMLExtension.VovaJSONparser.Parse(aResult, getUrl(lang))) {
            if (aResult != null)
                aResult.valid();
        } else {
            aResult = Defaults.Handshake(lang);
        }

        return aResult;
    }

    /**
     * Has no fallback: a failed fetch gives null, which Update reports as EVENT_ERROR.
     */
    public static DataHandshake UpdateSync() {
        DataHandshake aResult = new DataHandshake();
        if (XMLExtension.VovaJSONparser.Parse(aResult, getUrl())) {
            if (aResult != null)
                aResult.valid();
        } else {
            aResult = null;
        }

        return aResult;
    }

    static String getUrl(String lang) {
        // For example, "<address>?sw=<version>&lang=en&appname=jazzfest", where the address comes
        // from the setting or HSURL.
        return Const.hsurl() + "?sw=" + Utils.getAppVersionName() + "&lang=" + lang + "&appname=" + Const.APP_NAME;
    }

    static String getUrl() {
        Utils.getAppVersionName();
        String appName = Const.APP_NAME;
        String languageId = FeedSettings.LANGUAGE.Get().id;

        String url = Const.hsurl() + "?sw=" + Utils.getAppVersionName() + "&lang=" + FeedSettings.LANGUAGE.Get().id + "&appname=" + Const.APP_NAME;

        return url;
    }

    public static DataHandshake.DataFeedGroup Group(DataHandshake.DataFeed feed) {
        return Get().GetFeedGroup(feed);
    }

    // Feeds whose categories cover all categories of the article
    public static ArrayList<DataHandshake.DataFeed> GetFeeds(DataArticle article) {
        // Article categories [a, b] match a feed with {a, b, c} but not one with {a}. Feeds with
        // null categories are skipped. An article with an empty list matches every feed that has
        // categories, and a null list matches none. An exception returns the feeds collected so
        // far.
        ArrayList<DataHandshake.DataFeed> ret = new ArrayList<>();

        try {
            ArrayList<DataHandshake.DataFeedGroup> groups = Get().feed_groups;
            ArrayList<String> my_cats = article.categories;

            if (groups != null && my_cats != null) {
                for (DataHandshake.DataFeedGroup group : groups) {
                    ArrayList<DataHandshake.DataFeed> feeds = group.feeds;

                    if (feeds != null)
                        for (DataHandshake.DataFeed feed : feeds) {
                            ArrayList<DataHandshake.DataArticleCatigory> cats = feed.article_categories;

                            if (cats != null) {
                                boolean is_valid = true;

                                for (String my_cat : my_cats) {
                                    boolean is_exist = false;

                                    for (DataHandshake.DataArticleCatigory cat : cats) {

                                        if (my_cat.equals(cat.id)) {
                                            is_exist = true;
                                            break;
                                        }

                                    }

                                    if (!is_exist) {
                                        is_valid = false;
                                        break;
                                    }
                                }

                                if (is_valid) {
                                    ret.add(feed);
                                }
                            }
                        }


                }
            }
        } catch (Exception aE) {
            aE.printStackTrace();
        }

        return ret;
    }

}
