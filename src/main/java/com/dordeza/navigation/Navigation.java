/*
 * Keeps the app's screen history as a persisted stack of DataNavigation entries plus a persisted
 * current entry, and builds the view for each entry. Set records an entry, resetting the stack for
 * feed, settings, favorites and search. It then creates the view through NewItem, registers it in
 * map_views under a random ui_id and passes it to SH.Event. SetBack pops the top, releases its
 * view through ClearNav and shows the new top, reusing its registered view when possible or
 * rebuilding it. The static block flag suspends both, and init resets history to the default feed.
 */
package com.dordeza.navigation;

import android.content.Context;
import android.view.View;

import com.dordeza.common.SH;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import ru.belrolia.framework.common.Handshake;
import ru.belrolia.framework.data.DataHandshake;
import ru.ixviria.main.SettingHelper;

import ui.UiAbout;
import ui.UiAgreement;
import ui.UiFavorites;
import ui.UiFeed;
import ui.UiFeedViewer;
import ui.UiFeedViewerWithShell;
import ui.UiSearch;
import ui.UiSettings;
import ui.UiSettingsNotification;
import ui.UiSettingsOffline;
import ui.UiSettingsSections;
import ui.UiShell;
import ui.UiTest;

public class Navigation {

    /**
     * Integer keys handed to SettingHelper for the two persisted settings and to SH.Event for the
     * navigation events; in this code they serve only as identifiers.
     */
    public static Integer SETTING_CURRENT_NAVIGATION = 481200142;
    public static Integer SETTING_NAVIGATION_STACK = 481200143;
    public static Integer EVENT_NAVIGATION_NEW = 481200144;

    public static Integer EVENT_NAVIGATION_BACK = 481200145;

    public static Integer REQUEST_NAVIGATION_BACK = 481200146;
    public static Integer REQUEST_NAVIGATION_CLOSE_ALL_PANELS = 481200147;

    /**
     * Screen ids stored in DataNavigation.id. NewItem and the DataNavigation predicates compare
     * against them with equals, so a new screen needs an id here and a branch in NewItem.
     */
    public static final String NAV_FEED = "NAV_FEED";
    public static final String NAV_TEST = "NAV_TEST";
    public static final String NAV_ARTICLE = "NAV_ARTICLE";
    public static final String NAV_SEARCH = "NAV_SEARCH";
    public static final String NAV_FAVORITES = "NAV_FAVORITES";
    public static final String NAV_SETTINGS = "NAV_SETTINGS";
    public static final String NAV_SETTING_SECTIONS = "NAV_SETTING_SECTIONS";
    public static final String NAV_SETTINGS_NOTIFICATION = "NAV_SETTINGS_NOTIFICATION";
    public static final String NAV_AGREEMENT = "NAV_AGREEMENT";
    public static final String NAV_ABOUT = "NAV_ABOUT";
    public static final String NAV_OFFLINE = "NAV_OFFLINE";

    /**
     * The current entry and the history list, both persisted through SettingHelper. The last
     * element of the list is the top, and Set and init leave the current entry equal to it.
     */
    static SettingHelper.SettingSingle<DataNavigation> CURRENT_NAVIGATION = new SettingHelper.SettingSingle<DataNavigation>(SETTING_CURRENT_NAVIGATION);
    static SettingHelper.SettingArray<DataNavigation> NAVIGATION_STACK = new SettingHelper.SettingArray<DataNavigation>(SETTING_NAVIGATION_STACK, DataNavigation.class);

    /**
     * Views built by Set, keyed by the random ui_id stored on their entry. The map lives only in
     * memory, so after refresh or a restart each entry's view is rebuilt when SetBack reaches it.
     */
    static HashMap<Integer, INavigationItem> map_views = new HashMap<Integer, INavigationItem>();
    /**
     * While true, Set returns at once and SetBack does nothing and returns false.
     */
    static boolean block = false;

    /**
     * Empties the view map and the saved stack but leaves the saved current entry as it is.
     */
    public static void destroy()
    {
        map_views.clear();
        NAVIGATION_STACK.Clear();
        NAVIGATION_STACK.Save();
    }

    /**
     * Forgets all views without closing them. History is kept, and SetBack builds fresh views for
     * the entries it returns to.
     */
    public static void refresh()
    {
        map_views.clear();
    }

    /**
     * Resets history to a single feed entry for the handshake's default feed and makes it current.
     * It needs Handshake.Get().getDefaultFeed() to be non-null, and it builds no view; SetCurrent
     * does that.
     */
    public static void init() {

        map_views.clear();

        DataHandshake.DataFeed feed = Handshake.Get().getDefaultFeed();
        DataNavigation data = new DataNavigation(NAV_FEED, feed.id);

        NAVIGATION_STACK.Clear();
        NAVIGATION_STACK.Get().add(data);
        NAVIGATION_STACK.Save();

        CURRENT_NAVIGATION.Save(data);
    }


    /**
     * True only when an entry lies beneath the top, so a back step has somewhere to go: [feed,
     * article] gives true, [feed] gives false.
     */
    public static boolean HasStack() {
        return NAVIGATION_STACK.Get().size() > 1;
    }

    public static void ClearNavs(ArrayList<DataNavigation> navs) {
        for (DataNavigation nav : navs) {
            ClearNav(nav);
        }
    }

    /**
     * Releases an entry's view. For an article view with a shell, each UiFeedViewer child is
     * closed and detached; any other registered view is only dropped from map_views. Entries with
     * no ui_id are left alone.
     */
    public static void ClearNav(DataNavigation nav) {
        if (nav.ui_id != null) {

            if (map_views.get(nav.ui_id) != null) {
                if (map_views.get(nav.ui_id) instanceof UiFeedViewerWithShell) {
                    UiShell lShell = ((UiFeedViewerWithShell)(map_views.get(nav.ui_id))).getShell();
                    if (lShell != null) {

                        int lChildCount = lShell.getChildCount();
                        View view;
                        // iterate backwards so removing a child does not shift the ones still to visit
                        for(int i = lChildCount - 1; i >= 0; i-- ) {
                            view = lShell.getChildAt(i);
                            if (view != null && view instanceof UiFeedViewer) {
                                ((UiFeedViewer)(view)).close();
                                lShell.removeViewAt(i);
                            }
                        }
                    }
                }
            }
            map_views.remove(nav.ui_id);
        }
    }

    /**
     * Rebuilds the view for the saved current entry through Set, so the block flag applies here
     * too.
     */
    public static void SetCurrent(Context context)
    {
        Set(context, CURRENT_NAVIGATION.Get());
    }

    public static void SetBlock(boolean b)
    {
        block = b;
    }

    /**
     * Steps back one entry. Example: with [feed, article] and article current, article is removed
     * and its view released, and feed becomes current. Feed's view is then reused or rebuilt and
     * passed to SH.Event with EVENT_NAVIGATION_BACK, and the result is true. If nothing remains,
     * init resets history, the default feed is shown through Set, and the result is false.
     */
    public static boolean SetBack(Context context)
    {
        boolean ret = false;

        if (!block) {
            DataNavigation nav = CURRENT_NAVIGATION.Get();
            ArrayList<DataNavigation> navs = NAVIGATION_STACK.Get();
            // The current entry is always the top of the stack; after a reload it may be a separate
            // object, so drop the top entry when the reference is not found.
            if (!navs.remove(nav) && navs.size() > 0)
                navs.remove(navs.size() - 1);
            ClearNav(nav);
            NAVIGATION_STACK.Save();

            if (navs.size() > 0) {
                nav = navs.get(navs.size() - 1);
                CURRENT_NAVIGATION.Save(nav);

                INavigationItem view = null;

                // A registered view is reused only if it still exists and has no parent. Otherwise
                // ui_id is cleared so the next block builds a new view with a fresh id.
                if (nav.ui_id != null) {
                    view = map_views.get(nav.ui_id);
                    if (view == null)
                        nav.ui_id = null;
                    else if (((View) view).getParent() != null) {
                        view = null;
                        nav.ui_id = null;
                    }
                }

                if (view == null) {
                    // The new id lies in 0..999999.
                    nav.ui_id = (int) (Math.random() * 1000000);
                    view = Navigation.NewItem(context, nav);
                    view.setParameters(nav.params);
                }

                SH.Event(Navigation.EVENT_NAVIGATION_BACK, view);
                ret = true;
            }
            else
            {
                init();
                SetCurrent(context);
            }
        }
        return ret;
    }

    /**
     * Makes nav current and shows it. The current check is by reference, so passing the object
     * already current only rebuilds its view. A feed, settings, favorites or search entry first
     * releases every view in history and empties it, so Set(search) on [feed, article] leaves
     * [search]. Any other id is pushed on top, so Set(article) on [feed] gives [feed, article].
     */
    public static void Set(Context context,DataNavigation nav) {

        if (block)
            return;

        if (CURRENT_NAVIGATION.Get() != nav) {

            CURRENT_NAVIGATION.Save(nav);

            if (nav.id.equals(NAV_FEED)
                    || nav.id.equals(NAV_SETTINGS)
                    || nav.id.equals(NAV_FAVORITES)
                    || nav.id.equals(NAV_SEARCH)) {
                ClearNavs(NAVIGATION_STACK.Get());
                NAVIGATION_STACK.Clear();
            }

            NAVIGATION_STACK.Get().add(nav);
            NAVIGATION_STACK.Save();
        }

        // Each call gives the entry a fresh id in 0..999999, even when it was already current.
        nav.ui_id = (int)(Math.random()*1000000);

        INavigationItem view = null;
        // If building the view throws, a UiTest view is shown instead and is not registered. A
        // later back step to this entry then finds no view and builds a new one.
        try {
            view = NewItem(context, nav);
            map_views.put(nav.ui_id, view);
        } catch (Exception ex) {
            view = new UiTest(context);
            ex.printStackTrace();
        }

        view.setParameters(nav.params);

        SH.Event(EVENT_NAVIGATION_NEW, view);
    }


    /**
     * Builds a new view for the entry's id; an id with no branch gives null.
     */
    public static INavigationItem NewItem(Context context, DataNavigation nav)
    {
        return
            nav.id.equals(NAV_FEED) ?   new UiFeed(context) :
            nav.id.equals(NAV_TEST) ?   new UiTest(context) :
            nav.id.equals(NAV_ARTICLE) ? new UiFeedViewerWithShell(context) :
            nav.id.equals(NAV_FAVORITES) ? new UiFavorites(context):
            nav.id.equals(NAV_SEARCH) ? new UiSearch(context):
            nav.id.equals(NAV_SETTINGS) ? new UiSettings(context):
            nav.id.equals(NAV_SETTING_SECTIONS) ? new UiSettingsSections(context):
            nav.id.equals(NAV_SETTINGS_NOTIFICATION) ? new UiSettingsNotification(context):
            nav.id.equals(NAV_AGREEMENT) ? new UiAgreement(context):
            nav.id.equals(NAV_ABOUT) ? new UiAbout(context):
            nav.id.equals(NAV_OFFLINE) ? new UiSettingsOffline(context):
            null;
    }

    public static DataNavigation Current()
    {
        return CURRENT_NAVIGATION.Get();
    }

    /**
     * Pushes nav and makes it current without building a view. The list change is written only
     * when the stack is next saved.
     */
    public static void Add(DataNavigation nav)
    {
        NAVIGATION_STACK.Get().add(nav);
        CURRENT_NAVIGATION.Save(nav);
    }

    /**
     * Reads the feed id from the current entry: params[2] for an article and params[0] for a feed,
     * so an article with [a, b, c] gives c. It returns null for other ids, for short or missing
     * params, or when there is no current entry.
     */
    public static String getCurrentFeed()
    {
        DataNavigation navItem = CURRENT_NAVIGATION.Get();
        if (navItem != null) {
            if (navItem.isArticle()) {
                if (navItem.params != null && navItem.params.size() > 2)
                    return navItem.params.get(2);
            } else if (navItem.isFeed()) {
                if (navItem.params != null && navItem.params.size() > 0)
                    return navItem.params.get(0);
            }
        }
        return null;
    }

    /**
     * One history entry: a screen id, the string parameters handed to its view's setParameters,
     * and the ui_id of its registered view, or null when it has none.
     */
    public static class DataNavigation implements Serializable {

        private static final long serialVersionUID = 2953319407647235627L;
        public String id;
        public ArrayList<String> params;
        public Integer ui_id;

        /**
         * Leaves id and params null. The predicates below call id.equals, so id must be set before
         * they are used, while a null params list only makes the parameter checks false.
         */
        public DataNavigation() {

        }

        public DataNavigation(String id) {
            this.id = id;
        }

        public DataNavigation(String id, String param1) {
            this.id = id;
            this.params = new ArrayList<String>();
            this.params.add(param1);
        }

        public DataNavigation(String id, String param1, String param2) {
            this.id = id;
            this.params = new ArrayList<String>();
            this.params.add(param1);
            this.params.add(param2);
        }

        public boolean isFeed()
        {
            return id.equals(NAV_FEED);
        }
        /**
         * Matches a feed entry whose first parameter equals feed_id: with params [x], isFeed("x")
         * is true.
         */
        public boolean isFeed(String feed_id)
        {
            return isFeed() && params != null && params.size() > 0 && params.get(0).equals(feed_id);
        }
        public boolean isArticle()
        {
            return id.equals(NAV_ARTICLE);
        }
        /**
         * Like isFeed(String) but for article entries, comparing the second parameter instead.
         */
        public boolean isArticle(String feed_id)
        {
            return isArticle() && params != null && params.size() > 1 && params.get(1).equals(feed_id);
        }
        public boolean isClosure()
        {
            return id.equals(NAV_ARTICLE);
        }
        public boolean isFavorite()
        {
            return id.equals(NAV_FAVORITES);
        }
        public boolean isSearch()
        {
            return id.equals(NAV_SEARCH);
        }
        public boolean isSettings()
        {
            return id.equals(NAV_SETTINGS);
        }
    }

}
