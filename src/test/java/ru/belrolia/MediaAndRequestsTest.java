/*
 * Covers two paths against the shared NewsBackend. The radio entry of the catalog is played
 * through RadioPlayer into a MusicService created by the test, and the resulting media session's
 * player is checked. An article-request broadcast, sent the way another app would send it, must
 * produce a broadcast back to the asking component carrying a feed page as JSON. Both wait through
 * await, which runs the main looper until a supplier returns a non-null value.
 */
package ru.belrolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.session.MediaSessionService;
import androidx.test.core.app.ApplicationProvider;

import backend.NewsBackend;

import com.RadioPlayer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.function.Supplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.belrolia.exoplayer.external.MusicService;
import ru.belrolia.reader.R;
import ru.belrolia.reader4.ApiEngineHelper;
import ru.belrolia.reader5.data.catalog.CatalogRadioItem;
import ru.belrolia.reader5.data.catalog.ICatalogItem;
import ru.belrolia.reader5.repository.CatalogRepositoryImpl;

/** The radio through MusicService's media session, and answers to other apps' requests, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MediaAndRequestsTest {
  private static NewsBackend backend;
  /**
   * The Robolectric application, stored in setUp and used to send broadcasts and look up strings.
   */
  private Application app;

  @BeforeClass
  public static void startBackend() throws Exception {
    backend = NewsBackend.start(0, new File("stubs/backend/data"));
  }

  @AfterClass
  public static void stopBackend() {
    backend.stop();
  }

  @Before
  public void setUp() throws Exception {
    MainThreadBus.rearm();
    app = ApplicationProvider.getApplicationContext();
    PreferenceManager.getDefaultSharedPreferences(app).edit()
        .putString(ApiEngineHelper.KEY_API_BASE_URL, backend.baseUrl()).commit();
  }

  /**
   * Returns the first non-null value from the supplier. It runs the main looper's due tasks before
   * each try and sleeps 10 ms between tries, giving up after 500 tries.
   */
  private <T> T await(Supplier<T> value) throws InterruptedException {
    for (int i = 0; i < 500; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      T v = value.get();
      if (v != null) {
        return v;
      }
      Thread.sleep(10);
    }
    throw new AssertionError("not reached");
  }

  @Test
  public void radioRowPlaysTheCatalogStreamInTheSession() throws Exception {
    String streamUrl = null;
    // Fetched synchronously from the backend. If the catalog holds several radio items, the loop
    // keeps the last one's stream URL.
    for (ICatalogItem item : new CatalogRepositoryImpl().getCatalog().getCatalogItems()) {
      if (item instanceof CatalogRadioItem) {
        streamUrl = ((CatalogRadioItem) item).getStreamUrl();
      }
    }
    assertNotNull(streamUrl);
    MusicService service = Robolectric.buildService(MusicService.class).create().get();
    // Registers this service instance's binder for MusicService's component, so a bindService call
    // from the app reaches it and not a new instance.
    shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
        service.onBind(new Intent(MediaSessionService.SERVICE_INTERFACE)));

    new RadioPlayer(app).play(streamUrl);

    // The value stays null until the session exists and its player holds exactly one item. Only
    // then is the player itself returned.
    Player player = await(() -> service.mediaSession != null
        && service.mediaSession.getPlayer().getMediaItemCount() == 1 ? service.mediaSession.getPlayer() : null);
    MediaItem item = player.getCurrentMediaItem();
    // The stream is expected at radio/live.mp3 under the backend's base URL, so the catalog URL
    // must resolve against the address set in setUp.
    assertEquals(backend.baseUrl() + "radio/live.mp3", item.localConfiguration.uri.toString());
    // The media id is the stream's URI itself.
    assertEquals(item.mediaId, item.localConfiguration.uri.toString());
    assertEquals(app.getString(R.string.text_value_radio_notification), String.valueOf(item.mediaMetadata.title));
    assertTrue(player.getPlayWhenReady());
    // One stream: the session offers no skipping to a previous or next item.
    assertFalse(player.getAvailableCommands().contains(Player.COMMAND_SEEK_TO_NEXT));
    assertFalse(player.getAvailableCommands().contains(Player.COMMAND_SEEK_TO_PREVIOUS));
    assertTrue(player.getAvailableCommands().contains(Player.COMMAND_PLAY_PAUSE));
  }

  @Test
  public void feedRequestIsAnsweredWithTheFeedPageFromTheBackend() throws Exception {
    ComponentName asker = new ComponentName("org.example.partner", "org.example.partner.AnswerReceiver");
    // Sent to the app's own package with the request action taken from a string resource. The
    // extras carry a request id, the feed wanted, and the package and class that should receive
    // the answer.
    app.sendBroadcast(new Intent(app.getString(R.string.shared_broadcast_request_article_action))
        .setPackage(app.getPackageName())
        .putExtra("SHARED_INTENT_REQUEST_ID", "req-7")
        .putExtra("SHARED_INTENT_REQUEST_FEED_ID", "world")
        .putExtra("SHARED_INTENT_ANSWER_PACKAGE", asker.getPackageName())
        .putExtra("SHARED_INTENT_ANSWER_FULL_CLASS_NAME", asker.getClassName()));

    Intent answer = await(() -> {
      // getBroadcastIntents lists every broadcast sent so far, including the request itself. Only
      // an intent addressed to the asker's exact component counts as the answer.
      for (Intent i : shadowOf(app).getBroadcastIntents()) {
        if (asker.equals(i.getComponent())) {
          return i;
        }
      }
      return null;
    });
    // The answer echoes the request id, so the asker can match it to its request.
    assertEquals("req-7", answer.getStringExtra("SHARED_INTENT_REQUEST_ID"));
    // The feed page arrives as a JSON string extra with a "feed" object and an "items" array.
    JsonObject page = JsonParser.parseString(answer.getStringExtra("SHARED_INTENT_ANSWER_FEED")).getAsJsonObject();
    assertEquals("world", page.getAsJsonObject("feed").get("id").getAsString());
    JsonArray articles = page.getAsJsonArray("items");
    assertTrue(articles.size() > 0);
    assertFalse(articles.get(0).getAsJsonObject().get("title").getAsString().isEmpty());
  }
}
