/*
 * Checks, under Robolectric, the behaviour of the older app code: the refreshing list adapter's
 * empty row, key-value settings and their change events, favourites, JSON parsing of the handshake
 * and article feeds, cleanup of stored feeds, section choices, screen navigation, the article
 * views and the deep link into the article screen. Tests go through static state such as the
 * settings store, Handshake.CURRENT and Navigation, so each test that needs a handshake parses and
 * saves its own first. Tests that watch events bind a SettingHelper.IBinder before acting and
 * unbind it afterwards, so later tests do not feed their list. HANDSHAKE is the shared fixture
 * that most handshake tests parse.
 */
package com.dordeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.test.core.app.ApplicationProvider;
import com.dordeza.adapter.BaseRefreshingAdapter;
import com.dordeza.adapter.EmptyViewHolder;
import com.dordeza.common.SH;
import com.dordeza.common.SettingSections;
import com.dordeza.navigation.Navigation;
import com.dordeza.sputnik.R;
import android.widget.ListView;
import android.widget.TextView;
import ru.belrolia.framework.common.Articles;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import ru.belrolia.framework.common.Const;
import ru.belrolia.framework.common.Favorites;
import ru.belrolia.framework.common.FeedSettings;
import ru.belrolia.framework.common.Handshake;
import ru.belrolia.framework.data.DataArticle;
import ru.belrolia.framework.data.DataArticles;
import ru.belrolia.framework.data.DataHandshake;
import ru.ixviria.main.SettingHelper;
import ru.ixviria.main.XMLExtension;
import ui.ItemArticleSmall;
import ui.UiFeedViewer;
import ui.UiFeedViewerWithShell;
import com.dordeza.activity.ActivityArticle;
import com.dordeza.adapter.AdapterPageArticle;
import android.content.Intent;
import android.net.Uri;
import org.robolectric.Robolectric;
import ui.UiAbout;
import ui.UiArticleView;
import ui.UiFeed;
import ui.UiSettings;

/** Rules of the older generation's files that are built: report list items, settings and events, feed parsing. */
@RunWith(RobolectricTestRunner.class)
public class LegacyRulesTest {
    /**
     * Robolectric's application context, used to build the adapter's parent views, the item views
     * and the screens under test.
     */
    private final Context context = ApplicationProvider.getApplicationContext();

    /**
     * Builds a minimal adapter over the given list, with bare views for data holders because only
     * counts, view types and the empty row are checked.
     */
    private BaseRefreshingAdapter adapter(final List<Object> items) {
        return new BaseRefreshingAdapter(context) {
            // The text the empty row must show; the second test reads it back from the
            // EmptyViewHolder.
            @Override protected String emptyListText() { return "Nothing attached"; }
            @Override protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
            }
            @Override protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) { }
            // Returning the caller's own list lets the removal check read the adapter's contents
            // directly; after setItems the test expects this same list to be filled, since
            // removeItem later shrinks it.
            @Override public List getItemsList() { return items; }
        };
    }

    /** An empty list shows exactly one item, the empty view; a filled list shows its items as data. */
    @Test
    public void emptyListShowsOneEmptyItemAndItemsShowAsData() {
        List<Object> items = new ArrayList<>();
        BaseRefreshingAdapter adapter = adapter(items);
        // With no data the count is 1, not 0: a single row of view type 2 stands for the empty
        // state while isEmpty still reports true.
        assertEquals(1, adapter.getItemCount());
        assertTrue(adapter.isEmpty());
        assertEquals(2, adapter.getItemViewType(0));

        // Three items give three rows of the data type 1, and the empty row is gone.
        adapter.setItems(Arrays.asList("a", "b", "c"));
        assertEquals(3, adapter.getItemCount());
        assertFalse(adapter.isEmpty());
        assertEquals(1, adapter.getItemViewType(0));

        // removeItem returns the removed element, so the backing list goes from [a, b, c] to [a,
        // c].
        assertEquals("b", adapter.removeItem(1));
        assertEquals(Arrays.asList("a", "c"), items);
        // After clear the count falls back to the single empty row of type 2.
        adapter.clear();
        assertEquals(1, adapter.getItemCount());
        assertEquals(2, adapter.getItemViewType(0));
    }

    /** The empty item carries the list's empty text; refreshing swaps the text for the progress bar. */
    @Test
    public void emptyItemShowsTextOrProgressWhileRefreshing() {
        BaseRefreshingAdapter adapter = adapter(new ArrayList<>());
        adapter.setRefreshing(true);
        // The count is read first, as a RecyclerView reads it before asking for holders; its value
        // is not checked here.
        adapter.getItemCount();
        FrameLayout parent = new FrameLayout(context);
        // On an empty list position 0 has the empty type, so createViewHolder yields an
        // EmptyViewHolder whose text is emptyListText.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(0));
        EmptyViewHolder empty = (EmptyViewHolder) holder;
        assertEquals("Nothing attached", empty.emptyText.getText().toString());

        adapter.bindViewHolder(holder, 0); // bound while refreshing: progress shown
        assertEquals(View.VISIBLE, empty.progress.getVisibility());
        assertEquals(View.INVISIBLE, empty.emptyTextContainer.getVisibility());

        // Turning refreshing off changes the holder that is already bound, with no second bind:
        // the progress hides and the text container shows again.
        adapter.setRefreshing(false);
        assertFalse(adapter.isRefreshing());
        assertEquals(View.INVISIBLE, empty.progress.getVisibility());
        assertEquals(View.VISIBLE, empty.emptyTextContainer.getVisibility());
    }

    /**
     * Feed 7 has categories 12 and 5, is the default and has page size 20; feed 8 lists no
     * categories; feed 9 is external, with a URL and no categories key. The sources block gives
     * the feed, push and both upload URLs, and extra_data turns search on.
     */
    static final String HANDSHAKE = "{\"datetime\":\"1500000000\",\"sources\":{\"articles\":\"http://h/feed\","
            + "\"push-in\":\"http://h/push\",\"ugc-text\":\"http://h/t\",\"ugc-file\":\"http://h/f\"},"
            + "\"extra_data\":{\"is_search_enabled\":\"true\",\"main_categories\":[\"12\"]},"
            + "\"feed_groups\":[{\"id\":\"g\",\"title\":\"Main\",\"feeds\":["
            + "{\"id\":\"7\",\"title\":\"News\",\"article_categories\":[{\"id\":\"12\"},{\"id\":\"5\"}],"
            + "\"extra_data\":{\"is_default\":\"true\",\"page_size\":20}},"
            + "{\"id\":\"8\",\"title\":\"Empty\",\"article_categories\":[]},"
            + "{\"id\":\"9\",\"title\":\"Site\",\"extra_data\":{\"type\":\"external\",\"http-url\":\"http://site\"}}]}]}";

    /** Saved settings survive a cold read, announce their key with the new value, and lists clear to empty. */
    @Test
    public void settingsPersistAndAnnounceTheirChange() {
        final List<Object> events = new ArrayList<>();
        // Listens only for setting id 4242 and records the value delivered with it.
        SettingHelper.IBinder binder = (id, data) -> { if (id == 4242) events.add(data); };
        SettingHelper.Bind(binder);
        // Saving fires the bound listener with the new value, so events holds only ru-ru once the
        // binder is removed.
        new SettingHelper.SettingSingle<String>(4242).Save("ru-ru");
        SettingHelper.Unbind(binder);
        assertEquals(Arrays.asList((Object) "ru-ru"), events);
        // A new instance with a default has nothing cached, so its Get must read the stored value
        // rather than return the default.
        SettingHelper.SettingSingle<String> cold = new SettingHelper.SettingSingle<>(4242, "none");
        assertFalse(cold.hasCache());
        assertEquals("ru-ru", cold.Get());
        // Clear removes the stored value, so another fresh instance falls back to its default,
        // none.
        cold.Clear();
        assertEquals("none", new SettingHelper.SettingSingle<>(4242, "none").Get());

        // Items are added to the list that Get returns, and Save stores that list, which a new
        // instance reads back as [1, 2].
        SettingHelper.SettingArray<Integer> stack = new SettingHelper.SettingArray<>(4243, Integer.class);
        stack.Get().add(1);
        stack.Get().add(2);
        stack.Save();
        assertEquals(Arrays.asList(1, 2), new SettingHelper.SettingArray<>(4243, Integer.class).Get());
        // After Clear, Get returns an empty list rather than null.
        stack.Clear();
        assertTrue(stack.Get().isEmpty());

        // favourites: a toggle, newest first, kept across a cold read
        DataArticle a = new DataArticle(), b = new DataArticle();
        a.id = "5";
        b.id = "9";
        // Action toggles an id: these two calls add 5 and then 9, and the favourites feed puts the
        // newest first, giving id[]=9&id[]=5.
        Favorites.Action(a);
        Favorites.Action(b);
        assertEquals("id[]=9&id[]=5", Favorites.Feed().getCategories());
        // The raw favourites setting is a list of id strings in the same newest-first order.
        assertEquals(Arrays.asList("9", "5"), new SettingHelper.SettingSingle<ArrayList<String>>(Favorites.SETTING_FAVORITES).Get());
        // A second Action on b removes it, leaving only 5.
        Favorites.Action(b);
        assertFalse(Favorites.IsExist("9"));
        assertTrue(Favorites.IsExist("5"));
    }

    /** The handshake and a feed fill their data classes from the JSON keys the annotations name. */
    @Test
    public void handshakeAndFeedParseFromTheirJson() {
        DataHandshake hs = new DataHandshake();
        // ParseText fills the object from the JSON keys named on its fields and returns true when
        // parsing succeeds.
        assertTrue(XMLExtension.VovaJSONparser.ParseText(hs, HANDSHAKE));
        assertTrue(hs.IsValid());
        assertEquals("http://h/feed", hs.feedurl());
        // The push-in key lands in the field pushin, since a hyphen cannot appear in a Java name.
        assertEquals("http://h/push", hs.sources.pushin);
        assertTrue(hs.isUgcEnabled() && hs.isSearchEnabled());
        // All three feeds are present before validation.
        assertEquals(3, hs.GetBase().feeds.size());
        hs.valid(); // drops the feed without categories, keeps the external one
        assertEquals(2, hs.GetBase().feeds.size());
        // With feed 8 dropped, the external feed moves up to index 1.
        assertEquals("Site", hs.GetBase().feeds.get(1).title);
        // GetFeed takes the numeric id; its categories become category[]=12&category[]=5 in their
        // listed order, and page_size comes from the feed's extra_data.
        DataHandshake.DataFeed news = hs.GetFeed(7);
        assertEquals("category[]=12&category[]=5", news.getCategories());
        assertEquals(Integer.valueOf(20), news.getPageSize());
        // The feed flagged is_default is returned as the default.
        assertEquals("News", hs.getDefaultFeed().title);

        DataArticles feed = new DataArticles();
        // An article feed: has_more_items is given as a string, body lands in fulltext and each
        // enclosure gives a uri and a mimetype.
        assertTrue(XMLExtension.VovaJSONparser.ParseText(feed, "{\"has_more_items\":\"true\",\"articles\":[{\"id\":\"1\","
                + "\"title\":\"T\",\"body\":\"<p>x</p>\",\"pub_date_ut\":\"1500000000\",\"categories\":[\"12\"],"
                + "\"enclosures\":[{\"uri\":\"http://i/1.jpg\",\"mimetype\":\"image/jpeg\"}]}]}"));
        assertTrue(feed.hasMoreItems());
        DataArticle article = feed.articles.get(0);
        assertEquals("<p>x</p>", article.fulltext);
        assertEquals("http://i/1.jpg", article.enclosure.get(0).uri);
        // pub_date_ut is in seconds and pubDate gives milliseconds, so 1500000000 becomes
        // 1500000000000.
        assertEquals(1500000000000L, article.pubDate().getTime());
        // Text that is not JSON fails to parse and the call returns false.
        assertFalse(XMLExtension.VovaJSONparser.ParseText(new DataArticles(), "<rss/>"));

        Handshake.Save(hs); // the article's categories lie inside feed 7's only
        // GetFeeds reads the saved handshake, so Save has to come before this call.
        assertEquals(Arrays.asList(news), Handshake.GetFeeds(article));
    }

    /** A handshake that cannot be fetched is reported as EVENT_ERROR on the main thread, and nothing is saved. */
    @Test
    public void failedHandshakeFetchReportsError() throws Exception {
        final List<Integer> events = new ArrayList<>();
        // Records every event id, so the test can check both which events arrived and which did
        // not.
        SettingHelper.IBinder binder = (id, data) -> events.add(id);
        SettingHelper.Bind(binder);
        // Clearing the stored handshake first makes the final null check depend only on this
        // update.
        Handshake.CURRENT.Clear();
        FeedSettings.Refresh();
        // A loopback address on a port nothing serves, so the fetch fails without going off the
        // machine.
        Const.HSURL = "http://127.0.0.1:9/handshake.json";
        Handshake.Update();
        // Polls up to 100 times, 100 ms apart, for about 10 seconds, idling the main looper each
        // time so events posted to it are delivered.
        for (int i = 0; i < 100 && !events.contains(Handshake.EVENT_ERROR); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        SettingHelper.Unbind(binder);
        assertTrue(events.contains(Handshake.EVENT_ERROR));
        assertFalse(events.contains(Handshake.EVENT_UPDATED));
        assertEquals(null, Handshake.CURRENT.Get());
    }

    /** Cleaning old feeds drops a stored feed the handshake no longer lists, and returns. */
    @Test
    public void cleanOldFeedsDropsAFeedGoneFromTheHandshake() throws Exception {
        DataHandshake hs = new DataHandshake();
        assertTrue(XMLExtension.VovaJSONparser.ParseText(hs, HANDSHAKE));
        // The saved handshake lists feeds 7, 8 and 9 but not 77.
        Handshake.Save(hs);
        DataHandshake.DataFeed gone = new DataHandshake.DataFeed();
        gone.id = "77";
        Articles.GetFeed(gone); // read once, so the stored feed list holds it
        // CleanOldFeeds runs on its own daemon thread joined for 10 seconds, so a call that never
        // returns fails the assertion instead of hanging the run.
        Thread clean = new Thread(Articles::CleanOldFeeds);
        clean.setDaemon(true);
        clean.start();
        clean.join(10000);
        assertFalse("CleanOldFeeds did not return", clean.isAlive());
        // FEEDS holds numeric ids, so the check is for the int 77.
        assertFalse(Articles.FEEDS.Get().contains(77));
    }

    /** Section choices start from the handshake's defaults, and a user's choice survives a new handshake. */
    @Test
    public void sectionChoicesFollowHandshakeAndKeepUserChoice() {
        FeedSettings.Refresh();
        SettingSections.Clear(); // no choices left by the app's start under another handshake
        // The in-memory map is cleared too, so isCheck cannot answer from entries left by an
        // earlier test.
        SettingSections.map_settings.clear();
        DataHandshake hs = new DataHandshake();
        // Inserting is_enabled_by_default false into feed 9's extra_data makes it start unchecked.
        assertTrue(XMLExtension.VovaJSONparser.ParseText(hs, HANDSHAKE.replace("\"title\":\"Site\",\"extra_data\":{",
                "\"title\":\"Site\",\"extra_data\":{\"is_enabled_by_default\":\"false\",")));
        Handshake.Save(hs);
        // init builds the groups from the saved handshake, checking 7 by default and leaving 9
        // unchecked.
        SettingSections.init();
        assertTrue(SettingSections.isCheck("7"));
        assertFalse(SettingSections.isCheck("9"));

        // The user's choice: is_check is set on feed 9 in the stored group list, which is then
        // saved.
        for (SettingSections.DataGroupItem g : SettingSections.Groups().Get())
            for (SettingSections.DataFeedItem f : g.feeds) if (f.id.equals("9")) f.is_check = true;
        SettingSections.Groups().Save();
        // A newer datetime and a renamed feed 7 make the saved handshake differ from the one the
        // lists were built from.
        hs.datetime = "1600000000";
        hs.GetFeed(7).title = "World";
        Handshake.Save(hs);
        SH.Event(Handshake.EVENT_UPDATED); // the lists are rebuilt from the new handshake
        // The user's check on 9 survives the rebuild, while feed 7's name follows the new
        // handshake.
        assertTrue(SettingSections.isCheck("9"));
        assertEquals("World", SettingSections.Groups().Get().get(0).feeds.get(0).name);
    }

    /** Navigation: a top-level screen replaces the stack, a sub-screen is pushed, back pops it and rebuilds the one below; a feed screen lists the feed's stored articles. */
    @Test
    public void navigationPushesAndGoesBack() {
        DataHandshake hs = new DataHandshake();
        assertTrue(XMLExtension.VovaJSONparser.ParseText(hs, HANDSHAKE));
        Handshake.Save(hs);
        FeedSettings.Refresh();
        DataArticle a = new DataArticle();
        a.id = "41";
        a.title = "Stored";
        // One article stored at position 0 under feed 7 gives the feed screen exactly one row.
        Articles.PutData(0, a, hs.GetFeed("7"));
        final List<Object> shown = new ArrayList<>();
        // Collects, in order, the screen views sent with new and back navigation events.
        SettingHelper.IBinder binder = (id, data) -> {
            if (Navigation.EVENT_NAVIGATION_NEW.equals(id) || Navigation.EVENT_NAVIGATION_BACK.equals(id)) shown.add(data);
        };
        SettingHelper.Bind(binder);
        // init followed by SetCurrent shows the first screen, a UiFeed, as entry 0.
        Navigation.init();
        Navigation.SetCurrent(context);
        ViewGroup refresh = (ViewGroup) ((UiFeed) shown.get(0)).getChildAt(0); // the list, under its progress circle
        assertEquals(1, ((ListView) refresh.getChildAt(0)).getAdapter().getCount());
        // Settings is a top-level screen and replaces the stack, so HasStack is false.
        Navigation.Set(context, new Navigation.DataNavigation(Navigation.NAV_SETTINGS));
        assertFalse(Navigation.HasStack());
        // About is a sub-screen and is pushed above settings.
        Navigation.Set(context, new Navigation.DataNavigation(Navigation.NAV_ABOUT));
        assertTrue(Navigation.HasStack());
        // SetBack pops About and returns true, and settings is current again.
        assertTrue(Navigation.SetBack(context));
        SettingHelper.Unbind(binder);
        assertEquals(Navigation.NAV_SETTINGS, Navigation.Current().id);
        assertFalse(Navigation.HasStack());
        // Entries 1 to 3 are settings, about, then settings again.
        assertTrue(shown.get(1) instanceof UiSettings);
        assertTrue(shown.get(2) instanceof UiAbout);
        assertTrue(shown.get(3) instanceof UiSettings);
        assertTrue(shown.get(3) == shown.get(1)); // the kept, detached screen is shown again
    }

    /** A feed row binds an article's title and date; the article view splits the body into text and quote pieces. */
    @Test
    public void itemAndArticleViewBindAnArticle() {
        FeedSettings.Refresh();
        DataArticle a = new DataArticle();
        a.id = "1";
        a.title = "Title";
        // pub_date is in seconds; formatDate of the same instant in milliseconds gives the
        // expected text, so the check holds under any date format.
        a.pub_date = "1556668800";
        a.fulltext = "<p>Body</p><blockquote>Quote</blockquote><p>End</p>";
        ItemArticleSmall item = new ItemArticleSmall(context);
        item.Set(a);
        assertEquals("Title", ((TextView) item.findViewById(R.id.text_item_article_title)).getText().toString());
        String date = DataArticle.formatDate(new java.util.Date(1556668800000L));
        assertEquals(date, ((TextView) item.findViewById(R.id.text_item_article_date)).getText().toString());

        // Set lays out the title, the date and one TextView per body piece, split at the
        // blockquote, in its first child.
        UiArticleView view = new UiArticleView(context);
        view.Set(a);
        ViewGroup list = (ViewGroup) view.getChildAt(0);
        List<String> texts = new ArrayList<>();
        // Each piece is trimmed so only its words are compared.
        for (int i = 0; i < list.getChildCount(); i++) texts.add(((TextView) list.getChildAt(i)).getText().toString().trim());
        assertEquals(Arrays.asList("Title", date, "Body", "Quote", "End"), texts);
        // Close removes every child view from the list.
        view.Close();
        assertEquals(0, list.getChildCount());
    }

    /** The deep link <scheme>://article?id=N opens the stored article; a link to an unknown host closes the screen. */
    @Test
    public void deepLinkOpensStoredArticle() {
        // App.Self is called first so the older app object exists before the activity starts.
        com.dordeza.app.App.Self();
        DataHandshake hs = new DataHandshake();
        assertTrue(XMLExtension.VovaJSONparser.ParseText(hs, HANDSHAKE));
        Handshake.Save(hs);
        DataArticle a = new DataArticle();
        a.id = "55";
        a.title = "Linked";
        // The article goes into the in-memory cache by id, so opening it needs no network.
        Articles.ARTICLES_CACHE.Get().put("55", a);
        // The link's host is article and its id query parameter names the cached article.
        ActivityArticle act = Robolectric.buildActivity(ActivityArticle.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("ua.com.belrolia://article?id=55"))).setup().get();
        // Running the main looper lets posted work finish before the screen is inspected.
        ShadowLooper.idleMainLooper();
        assertFalse(act.isFinishing());
        UiFeedViewerWithShell screen = (UiFeedViewerWithShell) ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0);
        // The shell's first child is the pager, whose adapter holds the opened article as page 0.
        AdapterPageArticle pages = (AdapterPageArticle) ((UiFeedViewer) screen.getShell().getChildAt(0)).getAdapter();
        assertEquals("Linked", pages.GetArray().get(0).title);

        // A web link to a host the app does not know makes the activity finish.
        ActivityArticle other = Robolectric.buildActivity(ActivityArticle.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://unknown.example/news/1.html"))).setup().get();
        assertTrue(other.isFinishing());
    }
}
