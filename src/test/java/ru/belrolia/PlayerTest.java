/*
 * Checks playback end to end through the app's screens, against the shared NewsBackend and a
 * MusicService that each test creates, binds into the application and destroys. A tap on a catalog
 * row or an article's episode row puts media into the service's session. The session's activity
 * intent then opens PlayerActivity, and its title, pages and play button are checked against the
 * session player's state. Every wait advances the main looper's clock by 20 ms per round, so work
 * posted with a delay also runs.
 */
package ru.belrolia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.media3.common.Player;
import androidx.media3.session.MediaSessionService;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager2.widget.ViewPager2;

import backend.NewsBackend;

import com.AuthChecker;
import com.MediaFactory;
import com.PlayerController;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import ru.belrolia.exoplayer.external.MusicService;
import ru.belrolia.reader.R;
import ru.belrolia.reader4.ApiEngineHelper;
import ru.belrolia.reader5.activity.MainActivity;
import ru.belrolia.reader5.activity.SplashActivity;
import ru.belrolia.reader5.data.podcast.PodcastKt;
import ru.belrolia.riadata.core.model.podcast.Episode;
import ru.belrolia.sp21.ui.activity.PlayerActivity;
import ru.belrolia.sp21.ui.activity.articles.view.Sp21ArticlesActivity;

/** The radio row and the podcasts play through MusicService's session; its intent opens the player screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealTimeAudioTrack.class)
public class PlayerTest {
  private static NewsBackend backend;
  private Application app;
  /**
   * Kept so tearDown can destroy the service built in setUp, giving each test a fresh media
   * session.
   */
  private ServiceController<MusicService> serviceController;
  private MusicService service;

  @BeforeClass
  public static void startBackend() throws Exception {
    backend = NewsBackend.start(0, new File("stubs/backend/data"));
  }

  @AfterClass
  public static void stopBackend() {
    backend.stop();
  }

  /** The host's part: the app's setting points at the stand-in, and binding MusicService reaches it. */
  @Before
  public void setUp() throws Exception {
    MainThreadBus.rearm();
    app = ApplicationProvider.getApplicationContext();
    PreferenceManager.getDefaultSharedPreferences(app).edit()
        .putString(ApiEngineHelper.KEY_API_BASE_URL, backend.baseUrl()).commit();
    // The edition is set before any screen starts, so the splash and main screen load that
    // edition.
    ApiEngineHelper.getInstance().putStringValue("settings_selected_editions", "en");
    AuthChecker.reset();
    AuthChecker.setSelfUpdateInfo(null);
    // create() only, with no start command. The service gets its role through onBind, and the
    // binder is registered with the application just below.
    serviceController = Robolectric.buildService(MusicService.class).create();
    service = serviceController.get();
    shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
        service.onBind(new Intent(MediaSessionService.SERVICE_INTERFACE)));
  }

  @After
  public void tearDown() {
    serviceController.destroy();
  }

  private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 500; i++) {
      // idleFor also advances the looper clock by 20 ms, so posted delayed tasks, such as periodic
      // player state updates, run here, which idle() alone would not do.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      if (condition.getAsBoolean()) {
        return;
      }
      Thread.sleep(10);
    }
    throw new AssertionError("timed out: " + what);
  }

  private Player sessionPlayer() {
    // Null until the service has created its session, which happens only after something has been
    // played into it.
    return service.mediaSession == null ? null : service.mediaSession.getPlayer();
  }

  /** The screen the media session's intent (its notification's tap) opens. */
  private PlayerActivity openFromSession() {
    // The session's activity PendingIntent is read through its shadow. The saved intent must
    // target PlayerActivity before that activity is built from it.
    Intent intent = shadowOf(service.mediaSession.getSessionActivity()).getSavedIntent();
    assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
  }

  private static String shownState(Activity player) {
    // The play button's content description is the visible play state: "Pause" while playing,
    // "Play" while paused.
    return String.valueOf(player.findViewById(R.id.playButton).getContentDescription());
  }

  private static void click(View view) {
    view.performClick();
    // Idling right after the click lets the handlers' posted work run before the caller checks
    // anything.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The main screen as the splash starts it, its feed shown. */
  private static MainActivity mainScreen() throws InterruptedException {
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    // peekNextStartedActivity leaves the intent queued, and getNextStartedActivity then takes it,
    // so MainActivity is built from the splash's own intent.
    waitFor("main screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
    MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    waitFor("feed", () -> main.findViewById(R.id.articlesList) != null
        && ((RecyclerView) main.findViewById(R.id.articlesList)).getChildCount() > 0);
    return main;
  }

  @Test
  public void radioRowPlaysTheStreamAndThePlayerPausesAndPlaysIt() throws Exception {
    MainActivity main = mainScreen();
    click(main.findViewById(R.id.bottom_navigation).findViewById(R.id.page_catalog));
    waitFor("catalog", () -> main.findViewById(R.id.catalogRubricsList) != null
        && ((RecyclerView) main.findViewById(R.id.catalogRubricsList)).getAdapter().getItemCount() > 0);
    RecyclerView catalog = main.findViewById(R.id.catalogRubricsList);
    catalog.scrollToPosition(catalog.getAdapter().getItemCount() - 1);
    // The radio row is recognised by holding a view with id progressBar. Scrolling to the last
    // position brings it into the laid-out rows.
    waitFor("radio row", () -> catalog.findViewById(R.id.progressBar) != null);
    View row = catalog.findViewById(R.id.progressBar);
    // Climbs from the progress bar to the list's direct child, the whole row, and clicks that.
    while (row.getParent() != catalog) {
      row = (View) row.getParent();
    }
    click(row);
    waitFor("stream in the session", () -> sessionPlayer() != null && sessionPlayer().getMediaItemCount() == 1);
    assertEquals(backend.baseUrl() + "radio/live.mp3",
        sessionPlayer().getCurrentMediaItem().localConfiguration.uri.toString());

    PlayerActivity player = openFromSession();
    TextView title = player.findViewById(R.id.title);
    waitFor("title", () -> title.getText().toString().equals(app.getString(R.string.text_value_radio_notification)));
    // The stream has no description and no podcast: the cover page alone.
    assertEquals(1, ((ViewPager2) player.findViewById(R.id.viewPager)).getAdapter().getItemCount());
    waitFor("playing", () -> sessionPlayer().isPlaying() && shownState(player).equals("Pause"));

    // Each tap toggles playback, and the wait requires both the session player and the button's
    // description to change.
    click(player.findViewById(R.id.playButton));
    waitFor("paused", () -> !sessionPlayer().isPlaying() && shownState(player).equals("Play"));
    click(player.findViewById(R.id.playButton));
    waitFor("playing again", () -> sessionPlayer().isPlaying() && shownState(player).equals("Pause"));
  }

  @Test
  public void podcastPagesShowTheDescriptionAndEpisodesAndAChosenEpisodePlays() throws Exception {
    // The feed's first article holds an episode of the podcast: its row plays it in the app's player.
    MainActivity main = mainScreen();
    ArticleScreenTest.tapText(main, "Summit opens in the capital");
    Intent opened = ArticleScreenTest.waitFor("article", () -> shadowOf(main).getNextStartedActivity());
    Activity article = Robolectric.buildActivity(Sp21ArticlesActivity.class, opened).setup().get();
    RecyclerView body = ArticleScreenTest.waitFor("body", () -> (RecyclerView) article.findViewById(R.id.articleBestList));
    int episodeRow = ArticleScreenTest.waitFor("episode in the body", () -> {
      for (int i = 0; body.getAdapter() != null && i < body.getAdapter().getItemCount(); i++) {
        // The body row to tap is the first adapter position whose view type is 420. Returning null
        // keeps the wait going, and position 0 is still a non-null result.
        if (body.getAdapter().getItemViewType(i) == 420) {
          return i;
        }
      }
      return null;
    });
    body.scrollToPosition(episodeRow);
    // The view holder can be null right after scrolling, so the wait repeats until it is bound.
    // The click goes to the row's media_image_view.
    click(ArticleScreenTest.waitFor("episode row", () -> body.findViewHolderForAdapterPosition(episodeRow))
        .itemView.findViewById(R.id.media_image_view));
    waitFor("episode in the session", () -> sessionPlayer() != null && sessionPlayer().getMediaItemCount() == 1);
    // The media id identifies which episode went into the session.
    assertEquals("aud2002", sessionPlayer().getCurrentMediaItem().mediaId);

    PlayerActivity player = openFromSession();
    ViewPager2 pager = player.findViewById(R.id.viewPager);
    // Three pages: the cover, the description and the episode list.
    waitFor("three pages", () -> pager.getAdapter().getItemCount() == 3);
    assertEquals("Morning news", ((TextView) player.findViewById(R.id.title)).getText().toString());
    pager.setCurrentItem(1, false);
    waitFor("description", () -> player.findViewById(R.id.description) != null
        && ((TextView) player.findViewById(R.id.description)).getText().toString().equals("Ten minutes of news."));

    pager.setCurrentItem(2, false);
    waitFor("episodes", () -> player.findViewById(R.id.episodesList) != null
        && ((RecyclerView) player.findViewById(R.id.episodesList)).getChildCount() == 3);
    RecyclerView episodes = player.findViewById(R.id.episodesList);
    // The episode now playing, the first row, shows its playingView marker.
    assertEquals(View.VISIBLE, episodes.getChildAt(0).findViewById(R.id.playingView).getVisibility());
    assertEquals("Morning news: the week in review",
        ((TextView) episodes.getChildAt(1).findViewById(R.id.titleView)).getText().toString());

    click(episodes.getChildAt(1));
    // Choosing another row replaces the session's item with that episode. The player title follows
    // it.
    waitFor("chosen episode playing", () -> "aud2003".equals(sessionPlayer().getCurrentMediaItem().mediaId)
        && ((TextView) player.findViewById(R.id.title)).getText().toString().equals("Morning news: the week in review"));
    assertEquals(backend.baseUrl() + "podcasts/morning-news/aud2003.wav",
        sessionPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
    // The marker must move: shown on the chosen row and no longer on the first.
    waitFor("list marks it", () -> episodes.getChildAt(1).findViewById(R.id.playingView).getVisibility() == View.VISIBLE
        && episodes.getChildAt(0).findViewById(R.id.playingView).getVisibility() != View.VISIBLE);
  }

  @Test
  public void podcastTheBackendDoesNotKnowShowsItsDescriptionWithoutEpisodes() throws Exception {
    // The episode names a podcast id the backend does not know, but its media URL is a file the
    // backend serves.
    Episode lost = new Episode("aud9", "no-such-podcast", "sputnik_en", "Lost episode", "Nothing to list.", 60L,
        backend.baseUrl() + "podcasts/morning-news/aud2002.wav", false, false);
    // Plays through PlayerController directly, with no screen involved, using the media list built
    // from the episode's body item.
    PlayerController.INSTANCE.play(false, MediaFactory.INSTANCE.createMediaList(
        PodcastKt.getEpisodeBodyItem(lost).getMedia(), lost));
    waitFor("episode in the session", () -> sessionPlayer() != null && sessionPlayer().getMediaItemCount() == 1);

    PlayerActivity player = openFromSession();
    ViewPager2 pager = player.findViewById(R.id.viewPager);
    // The backend has no such podcast: the cover and the description, and no episodes page.
    waitFor("description page", () -> pager.getAdapter().getItemCount() == 2);
    pager.setCurrentItem(1, false);
    waitFor("description", () -> player.findViewById(R.id.description) != null
        && ((TextView) player.findViewById(R.id.description)).getText().toString().equals("Nothing to list."));
    // Checked again after the description page has loaded, so an episodes page added later would
    // still fail the test.
    assertEquals(2, pager.getAdapter().getItemCount());
  }
}
