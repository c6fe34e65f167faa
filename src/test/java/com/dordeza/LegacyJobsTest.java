/*
 * Runs the app's user flows end to end under Robolectric against a local LegacyBackend server that
 * serves the files under stubs/backend/legacy. Each test starts from a reset state. @Before points
 * the handshake URL at the server and clears the cached handshake, language, articles, sections,
 * favourites and update times; @After destroys every activity the test built, stops the server and
 * clears again. Helpers advance the main looper in 50 ms steps with real sleeps so that background
 * loading can finish. They also find views by type or leading text and tap them as a user would.
 */
package com.dordeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;
import androidx.test.core.app.ApplicationProvider;
import backend.LegacyBackend;
import com.dordeza.activity.ActivityArticle;
import com.dordeza.activity.ActivityAudioView;
import com.dordeza.activity.ActivityMain;
import com.dordeza.activity.ActivityPhotoViewer;
import com.dordeza.activity.ActivityStart;
import com.dordeza.activity.ActivityVideoView;
import com.dordeza.activity.ActivityWebView;
import com.dordeza.adapter.AdapterFeed;
import com.dordeza.common.AudioService;
import com.dordeza.common.BackgroundService;
import com.dordeza.common.BootReceiver;
import com.dordeza.common.Player;
import com.dordeza.common.SettingSections;
import com.dordeza.common.Settings;
import com.dordeza.common.WakeupReceiver;
import com.dordeza.navigation.Navigation;
import com.dordeza.pref.TinyDbWrap;
import com.dordeza.sputnik.R;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import ru.belrolia.framework.common.Articles;
import ru.belrolia.framework.common.Const;
import ru.belrolia.framework.common.Favorites;
import ru.belrolia.framework.common.FeedSettings;
import ru.belrolia.framework.common.Handshake;
import ru.belrolia.framework.data.DataArticle;
import ru.belrolia.framework.data.DataHandshake;
import ru.braravik.PhotoViewGallery;
import ru.ixviria.main.SettingHelper;
import ui.MyDrawer;
import ui.UiAbout;
import ui.UiArticleView;
import ui.UiChooseLang;
import ui.UiFavorites;
import ui.UiFeed;
import ui.UiFeedViewerWithShell;
import ui.UiSearch;
import ui.UiSettings;
import ui.UiSettingsNotification;
import ui.UiSettingsOffline;
import ui.UiSettingsSections;

/** The older generation's jobs, each from its screen, against its feed stand-in (stubs/backend/LegacyBackend). */
@RunWith(RobolectricTestRunner.class)
public class LegacyJobsTest {
    /**
     * The application context, used for intents, preferences, services and resource strings.
     */
    private final Context context = ApplicationProvider.getApplicationContext();
    private LegacyBackend backend;

    @Before
    public void startStandIn() throws Exception {
        backend = LegacyBackend.start(0, new File("stubs/backend/legacy"));
        // commit writes synchronously, so the handshake URL is stored before any code in the test
        // reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(Const.KEY_HSURL, backend.handshakeUrl()).commit();
        // Clearing comes before Refresh, so the default edition is set on an empty state and not
        // on what an earlier test in the same process left.
        forget();
        FeedSettings.Refresh(); // the default edition the older generation's start sets
    }

    /** What a test leaves in the older generation's memory goes, as at a fresh start of the app. */
    private static void forget() {
        Handshake.CURRENT.Clear();
        FeedSettings.LANGUAGE.Clear();
        Articles.CleanAll();
        SettingSections.Clear();
        SettingSections.map_settings.clear();
        Favorites.FAVORITES.Save(new ArrayList<String>());
        UiFeed.map_last_updates.clear();
    }

    /** The activities a test started: destroyed at its end, as a closed app's are. */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    private <T extends Activity> ActivityController<T> build(Class<T> type) {
        return build(type, new Intent(context, type));
    }

    private <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume to visible, so its views exist
        // when the controller is returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Recorded so that @After can tear the activity down.
        started.add(controller);
        return controller;
    }

    @After
    public void stopStandIn() {
        for (ActivityController<? extends Activity> c : started) {
            // Each controller goes through pause, stop and destroy, in the order the activities
            // were built.
            c.pause().stop().destroy();
        }
        // The offline test stops the server itself and clears the field, so the server is stopped
        // here only while it is still held.
        if (backend != null) {
            backend.stop();
        }
        forget();
    }

    /** No edition chosen is refused; an edition chosen loads its handshake and opens the main shell with its sections; screens stack and go back. */
    @Test
    public void languageChosenLoadsHandshakeAndOpensMainShell() throws Exception {
        Activity start = build(ActivityStart.class).get();
        // Lets the start screen's chooser lay out and settle before it is searched for text.
        drive(600);
        UiChooseLang chooser = (UiChooseLang) start.findViewById(R.id.ui_choose_lang);
        // Continue with no edition picked: after 1.5 s no handshake is loaded and no activity has
        // been started.
        tap(chooser, "Continue");
        drive(1500);
        assertTrue(Handshake.IsEmpty());
        assertNull(Shadows.shadowOf(start).getNextStartedActivity());

        tap(chooser, "International: English");
        tap(chooser, "Continue");
        // Waits until the start screen launches something, then checks that it is ActivityMain
        // with the English edition and the handshake served by the local server.
        waitFor(() -> Shadows.shadowOf(start).peekNextStartedActivity() != null);
        assertEquals(ActivityMain.class.getName(), Shadows.shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Settings.LANG000_ENEN.id, FeedSettings.LANGUAGE.Get().id);
        assertEquals("1556900000", Handshake.Get().datetime);
        assertTrue(Handshake.Get().feedurl().startsWith("http://127.0.0.1:"));

        // Robolectric only records started intents, so the test builds ActivityMain itself.
        Activity main = build(ActivityMain.class).get();
        MyDrawer drawer = (MyDrawer) main.findViewById(R.id.drawer);
        // The title row shows the current section after the menu mark. Science is absent from the
        // side menu until it is enabled in settings, as eachSettingPersists shows.
        assertNotNull(text(drawer, "☰  Top stories"));
        assertTrue(sections(drawer).contains("World"));
        assertFalse(sections(drawer).contains("Science")); // a section not on by default
        tap(menu(drawer), "World");
        assertNotNull(text(drawer, "☰  World"));
        tap(menu(drawer), "Settings");
        tap(drawer, "About");
        assertNotNull(find(drawer, UiAbout.class));
        // Back pops the About screen and uncovers the Settings screen beneath it.
        main.onBackPressed();
        assertNotNull(find(drawer, UiSettings.class));
    }

    /** A section's feed shows its first page, the next items at its end, and a refresh keeps them without doubles. */
    @Test
    public void feedShowsItemsNextItemsAndRefreshes() throws Exception {
        MyDrawer drawer = main(Settings.LANG000_ENEN);
        UiFeed feed = find(drawer, UiFeed.class);
        ListView list = find(feed, ListView.class);
        DataHandshake.DataFeed top = Handshake.Get().GetFeed("101");
        // Feed 101's first page holds ten articles.
        waitFor(() -> Articles.GetData(top).size() == 10);
        assertEquals(11, list.getAdapter().getCount()); // the radio banner, then the first page
        // Selecting index 10, the last row, reaches the end of the list and asks for the next
        // page. Four more articles arrive, 14 in all, 15 rows with the banner, and the feed then
        // reports no more items.
        list.setSelection(10);
        drive(100);
        waitFor(() -> Articles.GetData(top).size() == 14);
        drive(100);
        assertEquals(15, list.getAdapter().getCount());
        assertFalse(Articles.IsHasMoreItems(top));

        // Update reloads the feed. The count stays 14, so the reloaded items merged without
        // duplicates, and article 1012 now leads the list.
        feed.Update();
        waitFor(() -> !Articles.IsUpdating(top));
        drive(100);
        assertEquals(14, Articles.GetData(top).size());
        assertEquals("1012", Articles.GetData(top).get(0).id);
    }

    /** An article opens from the feed; its in-app link opens the deep link ActivityArticle, others leave the app; share; a site address opens its article; the impressum opens in ActivityWebView. */
    @Test
    public void articleOpensWithLinksShareAndDeepLinks() throws Exception {
        MyDrawer drawer = main(Settings.LANG000_ENEN);
        open(drawer, "New bridge opens to traffic");
        UiFeedViewerWithShell shell = find(drawer, UiFeedViewerWithShell.class);
        // The viewer's current article is the one tapped, id 1002.
        assertEquals("1002", shell.current().id);
        TextView body = text(page(drawer), "The bridge took four years");
        Intent inside = null;
        List<String> opened = new ArrayList<>();
        // Clicks each link span in the body in order and records the data string of the activity
        // each one starts. The link in the app's own scheme is kept for the deep-link check that
        // follows.
        for (ClickableSpan link : ((Spanned) body.getText()).getSpans(0, body.getText().length(), ClickableSpan.class)) {
            link.onClick(body);
            Intent next = Shadows.shadowOf((Activity) drawer.getContext()).getNextStartedActivity();
            opened.add(next.getDataString());
            inside = next.getDataString().startsWith("ua.com.belrolia") ? next : inside;
        }
        assertEquals(java.util.Arrays.asList("ua.com.belrolia://article?id=1007", "https://example.org/bridge"), opened);
        // Share starts a chooser. Its wrapped intent, under EXTRA_INTENT, carries the article's
        // web address in EXTRA_TEXT.
        tap(shell, "Share");
        Intent share = Shadows.shadowOf((Activity) drawer.getContext()).getNextStartedActivity();
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .contains("http://dordeza.com/world/20190503/1002.html"));

        // The in-app link and the site address of article 1003 each open a fresh ActivityArticle.
        // Each must load its article from the server and show its title.
        final Activity linked = build(ActivityArticle.class, inside).get();
        waitFor(() -> text(linked.getWindow().getDecorView(), "How the new bridge was engineered") != null);
        Activity site = build(ActivityArticle.class,
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://dordeza.com/world/20190503/1003.html"))).get();
        waitFor(() -> text(site.getWindow().getDecorView(), "Elections set for the autumn") != null);

        tap(menu(drawer), "Settings");
        tap(drawer, "About");
        // Impressum starts ActivityWebView. Building it with that intent shows the URL the WebView
        // loaded: the handshake's impressum URL, under the same base as the handshake file.
        tap(drawer, "Impressum");
        Intent web = Shadows.shadowOf((Activity) drawer.getContext()).getNextStartedActivity();
        Activity page = build(ActivityWebView.class, web).get();
        assertEquals(Handshake.Get().getImpressumUrl(), Shadows.shadowOf((WebView) page.findViewById(R.id.webViewInternal)).getLastLoadedUrl());
        assertTrue(Handshake.Get().getImpressumUrl().startsWith(backend.handshakeUrl().replace("handshake.json", "")));
    }

    /** The article's picture opens the photo gallery with all its photos, the first one loaded from the server. */
    @Test
    public void photoGalleryOpensTheArticlesPhotos() throws Exception {
        MyDrawer drawer = main(Settings.LANG000_ENEN);
        open(drawer, "Spring in the botanical garden");
        // The first ImageView on the article page is its picture. It has a drawable only once the
        // image has been downloaded.
        android.widget.ImageView picture = find(page(drawer), android.widget.ImageView.class);
        waitFor(() -> picture.getDrawable() != null); // shown, from the server
        picture.performClick();
        Intent intent = Shadows.shadowOf((Activity) drawer.getContext()).getNextStartedActivity();
        Activity photos = build(ActivityPhotoViewer.class, intent).get();
        PhotoViewGallery gallery = (PhotoViewGallery) photos.findViewById(R.id.photo_content);
        // The gallery adapter holds the article's three photos, and the title view shows the
        // article's title.
        assertEquals(3, gallery.getAdapter().getCount());
        assertEquals("Spring in the botanical garden", ((TextView) photos.findViewById(R.id.text_photo_title)).getText().toString());
        // The first photo's URL, read from the viewer's static current gallery, must end up stored
        // by ImageHelp.
        String first = ActivityPhotoViewer.GetCurrentGallery().list.get(0).url;
        waitFor(() -> ru.ixviria.main.ImageHelp.IsExist(first));
    }

    /** The audio item plays in ActivityAudioView, the video item in ActivityVideoView, and the radio banner through AudioService. */
    @Test
    public void audioVideoAndRadioPlay() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Each MediaPlayer created from here on records its shadow. The test reads the first one
        // as the audio player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        MyDrawer drawer = main(Settings.LANG000_ENEN);
        open(drawer, "Evening news in sound");
        tap(page(drawer), "Play audio");
        Intent audio = Shadows.shadowOf((Activity) drawer.getContext()).getNextStartedActivity();
        // Robolectric's shadow player needs media info registered for a data source before it can
        // play it. Here the audio gets a length of 1000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getDataString()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        build(ActivityAudioView.class, audio);
        drive(200);
        // After 200 ms of driving, the audio player has started, and its URL ends with the sound
        // file the server offers.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertTrue(audio.getDataString().endsWith("/media/pluck.wav"));

        // main is the ActivityMain built by main(). Back leaves the article viewer for the feed.
        main.onBackPressed();
        open(drawer, "Harbour cranes at work");
        tap(page(drawer), "Play video");
        Intent video = Shadows.shadowOf((Activity) drawer.getContext()).getNextStartedActivity();
        Activity videoView = build(ActivityVideoView.class, video).get();
        drive(200);
        // The video view was given the intent's URI.
        assertEquals(video.getDataString(), Shadows.shadowOf((VideoView) videoView.findViewById(R.id.video_view)).getVideoURIString());

        main.onBackPressed();
        // The radio URL from the handshake gets media info too, so the service's player can start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Handshake.Get().radio()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        tap(drawer, "Listen to the radio");
        // The radio banner starts a service on the application. The test builds that service and
        // gives it a start command (flags 0, start id 1) itself, because Robolectric does not run
        // started services.
        Intent service = Shadows.shadowOf((android.app.Application) context).getNextStartedService();
        Robolectric.buildService(AudioService.class, service).create().startCommand(0, 1);
        drive(200);
        assertTrue(Player.IsPlaying(Handshake.Get().radio()));
    }

    /** A search finds the items that hold its words and none for others; an article made a favourite is listed and kept. */
    @Test
    public void searchFindsItemsAndFavouriteIsKept() throws Exception {
        MyDrawer drawer = main(Settings.LANG000_ENEN);
        tap(menu(drawer), "Search");
        UiSearch search = find(drawer, UiSearch.class);
        EditText query = find(search, EditText.class);
        query.setText("bridge");
        // onEditorAction with the search action reaches UiSearch's listener with no key event, and
        // the listener starts the search.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = find(search, ListView.class);
        // Only two of the server's articles contain the word bridge.
        waitFor(() -> titles(list).size() == 2);
        assertTrue(titles(list).contains("New bridge opens to traffic"));
        assertTrue(titles(list).contains("How the new bridge was engineered"));
        query.setText("zebra");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits for the search feed to finish before checking that it is empty. A finished search
        // with no match and a search still running would both show nothing.
        waitFor(() -> !Articles.IsUpdating(ru.belrolia.framework.common.Search.Feed()));
        drive(100);
        assertEquals(0, titles(list).size());

        tap(menu(drawer), "Top stories");
        open(drawer, "Evening news in sound");
        // The favourite toggle relabels itself from the empty star to the filled one.
        tap(drawer, "☆ Favourite");
        assertNotNull(text(drawer, "★ Favourite"));
        tap(menu(drawer), "Favorites");
        assertEquals(java.util.Arrays.asList("Evening news in sound"), titles(find(find(drawer, UiFavorites.class), ListView.class)));
        // The stored favourites list holds the article's id, 1013, as a string.
        assertEquals(1013 + "", new SettingHelper.SettingSingle<ArrayList<String>>(Favorites.SETTING_FAVORITES).Get().get(0));
    }

    /** Sections, text size, notifications, offline mode and edition are set from the settings screens and kept; agreement and about show. */
    @Test
    public void eachSettingPersists() throws Exception {
        MyDrawer drawer = main(Settings.LANG000_ENEN);
        tap(menu(drawer), "Settings");
        tap(drawer, "Sections");
        // Enabling Science on the sections screen adds it to the side menu.
        tap(find(drawer, UiSettingsSections.class), "Science");
        drive(100);
        assertTrue(sections(drawer).contains("Science")); // now in the side menu

        main.onBackPressed();
        int size = Settings.getFontR();
        tap(drawer, "Text size");
        assertEquals(size + 1, (int) new SettingHelper.SettingSingle<Integer>(Settings.int_setting_edition).Get());

        tap(drawer, "Offline reading");
        // Tapping the offline box flips the stored value between 0 and 1.
        boolean offline = Settings.isOffline();
        tap(find(drawer, UiSettingsOffline.class), context.getString(R.string.settings_offline_mode_on));
        assertEquals(offline ? 0 : 1, (int) new SettingHelper.SettingSingle<Integer>(Settings.int_setting_offline_on).Get());
        main.onBackPressed();
        tap(drawer, "Notifications");
        boolean push = TinyDbWrap.getInstance().isPushEnabled();
        tap(find(drawer, UiSettingsNotification.class), "Notifications on");
        // TinyDbWrap is initialised again before the push flag is read back and compared with its
        // value before the tap.
        TinyDbWrap.getInstance().init(context);
        assertEquals(!push, TinyDbWrap.getInstance().isPushEnabled());
        main.onBackPressed();
        tap(drawer, "User agreement");
        assertNotNull(text(drawer, context.getString(R.string.legacy_agreement_text)));
        main.onBackPressed();

        tap(drawer, "Edition");
        drive(100);
        // The edition row opens an AlertDialog. Its list is scanned for the Russian edition's row,
        // which is then clicked by position.
        ListView editions = ((AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        int ru = 0;
        while (!"Russia: Russian".equals(editions.getAdapter().getItem(ru).toString())) {
            ru++;
        }
        editions.performItemClick(null, ru, 0);
        // The switch reloads the menu with the Russian edition's title and section names, and the
        // stored language id is that edition's.
        waitFor(() -> text(drawer, "☰  Главное") != null);
        assertEquals(Settings.LANG045_RURU.id, new SettingHelper.SettingSingle<ru.belrolia.framework.data.DataSetting>(FeedSettings.SETTING_LANGUAGE).Get().id);
        assertTrue(sections(drawer).contains("Фото, аудио, видео"));
    }

    /** With offline mode on, a boot wakes the background service, which stores every feed; with the server gone they still show. */
    @Test
    public void preloadLeavesFeedsReadableOffline() throws Exception {
        FeedSettings.LANGUAGE.Save(Settings.LANG000_ENEN);
        loadHandshake();
        // Turns offline mode on and setting_offline_wifi off, and resets the last update time to
        // 0, before the boot broadcast is sent.
        Settings.setting_offline_on.store.Save(1);
        Settings.setting_offline_wifi.store.Save(0);
        WakeupReceiver.LAST_UPDATE.Save(0L);
        new BootReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The boot receiver starts BackgroundService. The test checks that it is the service
        // started, then builds and starts it itself.
        Intent wake = Shadows.shadowOf((android.app.Application) context).getNextStartedService();
        assertEquals(BackgroundService.class.getName(), wake.getComponent().getClassName());
        Robolectric.buildService(BackgroundService.class, wake).create().startCommand(0, 1);
        DataHandshake.DataFeed world = Handshake.Get().GetFeed("102");
        // Feed 102 must come back with six articles and feed 104 with three.
        waitFor(() -> {
            Articles.CleanCache(); // read from the stored files, not from memory
            return Articles.GetData(world).size() == 6 && Articles.GetData(Handshake.Get().GetFeed("104")).size() == 3;
        });
        // With the server stopped, and the field cleared so @After does not stop it twice, a new
        // main shell must still open World and show an article's body.
        backend.stop();
        backend = null;

        Navigation.init();
        MyDrawer drawer = (MyDrawer) build(ActivityMain.class).get().findViewById(R.id.drawer);
        tap(menu(drawer), "World");
        waitFor(() -> !Articles.IsUpdating(world));
        open(drawer, "Storm closes mountain roads");
        assertNotNull(text(page(drawer), "Road crews expect"));
    }

    // The app's flow as a user and the host drive it.

    private Activity main;

    /** Loads the edition's handshake as the start screen does, then opens the main shell. */
    private MyDrawer main(ru.belrolia.framework.data.DataSetting edition) throws Exception {
        FeedSettings.LANGUAGE.Save(edition);
        loadHandshake();
        Navigation.init();
        // Kept in the field so that tests can press back on the main activity.
        main = build(ActivityMain.class).get();
        return (MyDrawer) main.findViewById(R.id.drawer);
    }

    /** Opens the article of the feed shown, as a tap on its row does. */
    private static void open(MyDrawer drawer, String title) throws InterruptedException {
        // Waits until the feed list holds the title, then scans rows from the top and clicks that
        // position with no row view. The wait before the scan means the title is in the list when
        // the loop runs.
        ListView list = find(find(drawer, UiFeed.class), ListView.class);
        waitFor(() -> titles(list).contains(title));
        int i = 0;
        while (!title.equals(row(list, i))) {
            i++;
        }
        list.performItemClick(null, i, 0);
        drive(200);
    }

    private static String row(ListView list, int i) {
        // Banner rows carry no article, so they give a null title.
        DataArticle a = ((AdapterFeed.DataItemFeedAdapter) list.getAdapter().getItem(i)).article;
        return a == null ? null : a.title;
    }

    /** The titles of the articles a feed list shows (its banner rows left out). */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (row(list, i) != null) {
                titles.add(row(list, i));
            }
        }
        return titles;
    }

    /** The article page shown. */
    private static UiArticleView page(MyDrawer drawer) {
        UiFeedViewerWithShell shell = find(drawer, UiFeedViewerWithShell.class);
        // The shell's first child is the pager of article pages. The page returned is the one
        // whose article is the same object current() returns; if no page matches, the result is
        // null.
        ViewGroup pager = (ViewGroup) shell.getShell().getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (((UiArticleView) pager.getChildAt(i)).article == shell.current()) {
                return (UiArticleView) pager.getChildAt(i);
            }
        }
        return null;
    }

    private static ListView menu(MyDrawer drawer) {
        // The side menu is the drawer's second child.
        return (ListView) drawer.getChildAt(1);
    }

    /** The names of the side menu's sections. */
    private static List<String> sections(MyDrawer drawer) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < menu(drawer).getAdapter().getCount(); i++) {
            Object item = menu(drawer).getAdapter().getItem(i);
            // Only section items are counted; other menu entries are skipped.
            if (item instanceof com.dordeza.adapter.AdapterFeeds.DataItem) {
                names.add(((com.dordeza.adapter.AdapterFeeds.DataItem) item).text);
            }
        }
        return names;
    }

    private void loadHandshake() throws Exception {
        // Starts loading the handshake of the saved edition, then waits until one is held.
        Handshake.Update();
        waitFor(() -> !Handshake.IsEmpty());
    }

    private static void drive(long millis) throws InterruptedException {
        // Each step idles the main looper for 50 ms and then sleeps 50 ms of real time, so
        // background threads get time too. 600 ms makes 12 steps, and any value from 1 to 50 still
        // makes one step.
        for (long t = 0; t < millis; t += 50) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        boolean met = false; // asked once a round: a store being written may read otherwise a moment later
        // The condition is checked at most 300 times, with one 50 ms step after each miss, about
        // 15 s of real time. If it never holds, the assertion below fails the test.
        for (int i = 0; i < 300 && !(met = done.getAsBoolean()); i++) {
            drive(50);
        }
        assertTrue(met);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Searches depth-first in child order, the view itself first, and returns the first match.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text view (not gone) whose text starts with the given text. */
    private static TextView text(View view, String start) {
        // Gone views and all their children are skipped, while invisible ones are still searched.
        if (view.getVisibility() == View.GONE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(start)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), start);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A user's tap on the text: the nearest clickable view, else the list row that holds it. */
    private static void tap(View root, String start) throws InterruptedException {
        TextView view = text(root, start);
        assertNotNull("nothing shows " + start, view);
        // Climbs from the text view toward the root. The first clickable view is clicked; if a
        // view sitting directly in an AdapterView comes first, that row gets an item click at its
        // position and id instead.
        for (View v = view; ; v = (View) v.getParent()) {
            if (v.isClickable()) {
                v.performClick();
                break;
            }
            if (v.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                break;
            }
        }
        // Gives the effects of the tap 100 ms to run.
        drive(100);
    }
}
