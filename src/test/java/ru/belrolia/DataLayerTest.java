/*
 * Drives the app's own data classes against a NewsBackend that serves the files under
 * stubs/backend/data and is started once for the class. Each setUp writes that backend's base URL
 * into the default shared preferences, so every request the app builds goes there. Background work
 * reports through the default EventBus: the registered Collector records main-thread events, and
 * await idles the Robolectric main looper until one of the wanted type shows up. The feed test
 * polls the view model's live value instead, and the login and comment tests call Retrofit
 * synchronously on the test thread.
 */
package ru.belrolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.test.core.app.ApplicationProvider;

import backend.NewsBackend;

import com.AuthChecker;
import com.CommentsRepository;
import com.FavoriteOperationThread;
import com.LoadStateTask;
import com.LoginTokenStore;
import com.RtlChecker;
import com.SendCommentTask;
import com.ArticleRequests;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;
import ru.belrolia.reader4.ApiEngineHelper;
import ru.belrolia.reader4.ReaderApp;
import ru.belrolia.reader4.data.article.ArticleFull;
import ru.belrolia.reader4.data.article.ArticleShort;
import ru.belrolia.reader4.data.article.IBodyItem;
import ru.belrolia.reader4.data.article.body.BodyItem;
import ru.belrolia.reader4.data.article.body.HeadlineBodyItem;
import ru.belrolia.reader4.data.article.body.LinkedArticleItem;
import ru.belrolia.reader4.data.article.body.QuoteItem;
import ru.belrolia.reader4.data.comment.Comment;
import ru.belrolia.reader4.data.comment.IComment;
import ru.belrolia.reader4.event.CallbackEvent;
import ru.belrolia.reader4.event.DoFinish;
import ru.belrolia.reader4.event.FavoriteOperationFinishedEvent;
import ru.belrolia.reader4.event.comments.AddCommentResult;
import ru.belrolia.reader4.event.favorite.FavoriteBundle;
import ru.belrolia.reader5.data.INewsModel;
import ru.belrolia.reader5.data.news.NewsDownloadItemModel;
import ru.belrolia.reader5.repository.news.INewsRepository;
import ru.belrolia.reader5.settings.data.model.AuthResp;
import ru.belrolia.reader5.settings.data.model.UserResp;
import ru.belrolia.reader5.settings.data.repo.UserRepository;
import ru.belrolia.reader5.ui.viewmodel.NewsViewModel;

/** The data layer through the app's own classes, against the backend stand-in on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
  /**
   * Shared by all tests of the class: started in startBackend and stopped in stopBackend, so its
   * data carries over from one test to the next.
   */
  private static NewsBackend backend;

  /** Collects the events of the bus. */
  public static class Collector {
    /**
     * Only the main thread writes here. Bus deliveries run while await idles the looper, and await
     * removes entries on that same thread, so the list needs no locking.
     */
    public final List<Object> events = new ArrayList<>();

    /**
     * The bus finds handlers by the onEventMainThread name and parameter type, so only these four
     * event types are recorded. A new event type that await should see needs its own method like
     * these.
     */
    public void onEventMainThread(DoFinish e) {
      events.add(e);
    }

    public void onEventMainThread(CallbackEvent e) {
      events.add(e);
    }

    public void onEventMainThread(FavoriteOperationFinishedEvent e) {
      events.add(e);
    }

    public void onEventMainThread(AddCommentResult e) {
      events.add(e);
    }
  }

  /**
   * One instance per test. It is registered in setUp and unregistered in tearDown, so events from
   * an earlier test never reach a later test's list.
   */
  private final Collector collector = new Collector();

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
    // Runs before anything is posted, so main-thread events queued in an earlier test's looper
    // cannot hold up delivery in this one.
    MainThreadBus.rearm();
    // commit() writes synchronously, unlike apply(), so the new base URL is in place before any
    // app class builds a request in the test.
    PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext()).edit()
        .putString(ApiEngineHelper.KEY_API_BASE_URL, backend.baseUrl()).commit();
    // The default bus is a process-wide singleton, so the collector has to leave it again in
    // tearDown.
    EventBus.getDefault().register(collector);
  }

  @After
  public void tearDown() {
    EventBus.getDefault().unregister(collector);
  }

  /**
   * Polls up to 500 times with a 10 ms sleep, about five seconds plus idling time, before failing
   * with the type's simple name. Each round first runs the main looper's due tasks so that queued
   * onEventMainThread calls actually happen.
   */
  private <T> T await(Class<T> type) throws InterruptedException {
    for (int i = 0; i < 500; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      for (Object e : collector.events) {
        if (type.isInstance(e)) {
          // The matched event is consumed. A second await for the same type, as in the favourite
          // test, therefore waits for a new event and does not return the old one. Removing inside
          // the for-each is fine only because the method returns right after.
          collector.events.remove(e);
          return type.cast(e);
        }
      }
      Thread.sleep(10);
    }
    throw new AssertionError("no " + type.getSimpleName());
  }

  private void loadState() throws InterruptedException {
    LoadStateTask task = new LoadStateTask();
    task.setPrimaryLoading(true);
    // The cast makes the varargs call get a one-element array holding null rather than a null
    // array.
    task.executeOnThreadCustomExecutor(LoadStateTask.class.getSimpleName(), (Object) null);
    // The task's DoFinish must carry status code 2. Any other code fails here even though the
    // event arrived.
    assertEquals(2, await(DoFinish.class).getStatusCode());
  }

  @Test
  public void stateLoadsForTheChosenEdition() throws Exception {
    assertTrue(ReaderApp.getInstance() != null);
    // Before loading there is no session. This check relies on no earlier code in the process
    // having loaded the state.
    assertNull(RtlChecker.getSession());
    ApiEngineHelper.getInstance().putStringValue("settings_selected_editions", "ar");
    // The edition has to be committed before loadState, because the task reads the chosen edition
    // when it runs.
    ApiEngineHelper.getInstance().commitStringDutyValues();
    loadState();
    assertEquals("ar", RtlChecker.getSession());
    assertEquals("sputnik_ar", AuthChecker.getIssuer());
    assertTrue(RtlChecker.isRtl());
    assertEquals("top-stories", AuthChecker.getDefaultFeed().getId());
  }

  @Test
  public void feedPageThenNextPage() throws Exception {
    // The repository comes from Koin's global container, looked up by its Kotlin class with no
    // qualifier and no parameters. The app's module setup must therefore already have run, which
    // ReaderApp's start-up in Robolectric provides.
    NewsViewModel model = new NewsViewModel(GlobalContext.INSTANCE.get().get(
        kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(INewsRepository.class), null, null));
    model.update("latest", false);
    // Eleven entries means ten articles plus a trailing NewsDownloadItemModel at index 10, the
    // marker that more pages follow.
    List<?> first = awaitNews(model, 11);
    assertTrue(first.get(10) instanceof NewsDownloadItemModel);
    model.nextPage("latest", false);
    List<?> second = awaitNews(model, 21);
    // Paging appends: the new list starts with the same article. The footer is dropped, so index
    // 10 now holds the first article of page two.
    assertEquals(((ArticleShort) first.get(0)).getId(), ((ArticleShort) second.get(0)).getId());
    // Articles from page one, for example index 9, must be newer than those from page two, for
    // example index 10. The feed is therefore ordered by publish time, newest first.
    assertTrue(((ArticleShort) first.get(9)).getPublishedAt() > ((ArticleShort) second.get(10)).getPublishedAt());
    model.nextPage("latest", false);
    List<?> third = awaitNews(model, 27);
    // 27 entries with no footer at the end: the third page held only the remaining 7 articles and
    // the feed reports no further page.
    assertFalse(third.get(26) instanceof NewsDownloadItemModel);
  }

  /**
   * Waits for an exact size, not a minimum. A list that jumps past the expected size never matches
   * and fails after about five seconds.
   */
  private List<?> awaitNews(NewsViewModel model, int size) throws InterruptedException {
    for (int i = 0; i < 500; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      INewsModel news = model.getNewsModel().getValue();
      if (news != null && news.getNews().size() == size) {
        return news.getNews();
      }
      Thread.sleep(10);
    }
    throw new AssertionError("feed size " + size + " not reached");
  }

  @Test
  public void fullArticleLoads() throws Exception {
    // The CallbackEvent passed in comes back through the bus, and await picks it up by type.
    ArticleRequests.getInstance().load("1003", "sputnik_en", "", true, new CallbackEvent(7L));
    CallbackEvent event = await(CallbackEvent.class);
    assertEquals(0, event.getErrorCode());
    // Reads the article back through ApiEngineHelper after the load has reported success.
    ArticleFull full = ApiEngineHelper.getInstance().loadFullArticle(ReaderApp.getAppContext(), "sputnik_en", "1003");
    assertEquals("New bridge links two cities", full.getTitle());
    List<Class<?>> kinds = new ArrayList<>();
    for (IBodyItem item : full.getBody()) {
      // getClass() gives the exact runtime class, so a subclass of one of the four body item types
      // would not satisfy the checks below.
      kinds.add(item.getClass());
    }
    assertTrue(kinds.contains(HeadlineBodyItem.class));
    assertTrue(kinds.contains(BodyItem.class));
    assertTrue(kinds.contains(QuoteItem.class));
    assertTrue(kinds.contains(LinkedArticleItem.class));
  }

  @Test
  public void favouriteAddedAndRemoved() throws Exception {
    // start() runs the operation on a new thread, so completion is known only from the
    // FavoriteOperationFinishedEvent delivered on the main thread.
    new FavoriteOperationThread("sputnik_en", "1005", FavoriteOperationThread.ADD).start();
    await(FavoriteOperationFinishedEvent.class);
    assertTrue(ApiEngineHelper.getInstance().isFavorite(ReaderApp.getAppContext(), "sputnik_en", "1005"));
    FavoriteBundle bundle = new FavoriteBundle();
    ApiEngineHelper.getInstance().loadFavorites(ReaderApp.getAppContext(), bundle);
    // Exactly one favourite: this needs the favourites store to hold nothing else at this point.
    assertEquals(1, bundle.list.size());
    assertEquals("1005", bundle.list.get(0).getId());

    new FavoriteOperationThread("sputnik_en", "1005", FavoriteOperationThread.REMOVE).start();
    await(FavoriteOperationFinishedEvent.class);
    assertFalse(ApiEngineHelper.getInstance().isFavorite(ReaderApp.getAppContext(), "sputnik_en", "1005"));
    // The same bundle is filled again. The empty-list check passes only if loadFavorites does not
    // append to the entry left from the first call.
    ApiEngineHelper.getInstance().loadFavorites(ReaderApp.getAppContext(), bundle);
    assertTrue(bundle.list.isEmpty());
  }

  /**
   * Returns the token on success, or a string such as "HTTP 401" on failure, so callers can check
   * either outcome with one string comparison. execute() blocks the test thread until the backend
   * answers.
   */
  private String logIn(String password) throws Exception {
    UserRepository repo = GlobalContext.INSTANCE.get().get(
        kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(UserRepository.class), null, null);
    Response<AuthResp> response = repo.authUserProfile("sputnik_en", "reader@example.com", password).execute();
    return response.isSuccessful() ? response.body().getToken() : "HTTP " + response.code();
  }

  @Test
  public void logInWithWrongThenRightPassword() throws Exception {
    assertEquals("HTTP 401", logIn("wrong-one"));
    String token = logIn("secret123");
    // A real token must not look like the failure string that logIn builds.
    assertFalse(token.startsWith("HTTP"));
    UserRepository repo = GlobalContext.INSTANCE.get().get(
        kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(UserRepository.class), null, null);
    Response<UserResp> profile = repo.getUserProfile("sputnik_en", token).execute();
    assertEquals("reader@example.com", profile.body().getUser().getEmail());
  }

  @Test
  public void commentSentAndListed() throws Exception {
    String token = logIn("secret123");
    // Stored before the task runs, alongside the token passed to the task directly.
    LoginTokenStore.setLoginToken(token);
    new SendCommentTask(token, "sputnik_en", "1004", "A comment from the test", null)
        .executeOnThreadCustomExecutor("", (Object) null);
    // isSuccessful() is read from the event, so a reply that arrives but reports failure still
    // fails the test.
    assertTrue(await(AddCommentResult.class).isSuccessful());
    boolean listed = false;
    for (IComment c : CommentsRepository.fetchComments("sputnik_en", "1004", null).getComments()) {
      // Only Comment instances are checked. The posted body has to match exactly and the backend
      // has to mark the comment as the current user's own.
      listed |= c instanceof Comment && ((Comment) c).getBody().equals("A comment from the test")
          && ((Comment) c).isOwn();
    }
    assertTrue(listed);
  }
}
