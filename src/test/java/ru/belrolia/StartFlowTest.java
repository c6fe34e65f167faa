/*
 * Robolectric tests drive the app's start-up path against a NewsBackend started once for the class
 * from stubs/backend/data. Before each test, setUp points the app's base URL preference at that
 * backend and clears the chosen edition. Each test then builds SplashActivity or EditionActivity
 * and pumps the main looper through drive, shows or a row search until an expected activity, view
 * or text appears. Later tests reach the main screen through startMain and exercise its tabs,
 * pull-to-refresh handlers and appearance sheet. The chosen-edition setting is state shared by all
 * tests, so setUp and the @After method both set it to null.
 */
package ru.belrolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import backend.NewsBackend;
import com.AuthChecker;
import com.CheckUpdateTask;
import com.LoginTokenStore;
import com.SendCommentTask;
import com.RtlChecker;
import com.dordeza.sputnik.R;
import java.io.File;
import java.time.Duration;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import org.koin.core.context.GlobalContext;
import ru.belrolia.reader5.settings.data.repo.UserRepository;
import ru.belrolia.reader4.ApiEngineHelper;
import ru.belrolia.reader5.activity.SplashActivity;
import ru.belrolia.sp21.ui.activity.EditionActivity;

/** The splash picks the edition first, loads the state from the backend stand-in, then starts the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
  /**
   * Held as a string and compared with the started intent's class name; startMain loads whatever
   * class the intent names through Class.forName.
   */
  private static final String MAIN = "ru.belrolia.reader5.activity.MainActivity";
  /**
   * One server serves every test in the class: it is started before the first test and stopped
   * after the last.
   */
  private static NewsBackend backend;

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
    // setBaseUrl runs before any activity is built; aFailingBackendShowsTheRetryView calls it
    // again afterwards with an address that has no server.
    setBaseUrl(backend.baseUrl());
    // A null edition is the case withNoEditionTheSplashStartsThePicker relies on; tests that need
    // an edition set "en" themselves.
    ApiEngineHelper.getInstance().putStringValue("settings_selected_editions", null);
    AuthChecker.reset();
    AuthChecker.setSelfUpdateInfo(null);
  }

  @After
  public void forgetTheEdition() {
    ApiEngineHelper.getInstance().putStringValue("settings_selected_editions", null);
  }

  private static void setBaseUrl(String url) {
    // commit() writes synchronously and returns only once the value is stored.
    PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext()).edit()
        .putString(ApiEngineHelper.KEY_API_BASE_URL, url).commit();
  }

  /** Runs the main looper while the tasks work; the next activity started, or null. */
  private static Intent drive(Activity activity, View waitVisible) throws InterruptedException {
    // Up to 300 rounds of 20 ms looper time plus a 10 ms real sleep: about 6 s of looper clock and
    // at least 3 s of wall time. The real sleep lets work on other threads progress, because
    // idleFor only advances the main looper's clock.
    for (int i = 0; i < 300; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      // Robolectric removes the intent it returns from the queue, so a later drive call sees only
      // activities started after this one.
      Intent next = shadowOf(activity).getNextStartedActivity();
      // With waitVisible null, only a started activity ends the loop; with a view, its becoming
      // visible also ends it, and then the result is null if nothing was started.
      if (next != null || (waitVisible != null && waitVisible.getVisibility() == View.VISIBLE)) {
        return next;
      }
      Thread.sleep(10);
    }
    // After all 300 rounds the result is null; aFailingBackendShowsTheRetryView asserts exactly
    // that, while other callers use the intent directly.
    return null;
  }

  @Test
  public void withNoEditionTheSplashStartsThePicker() throws Exception {
    ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
    Intent next = drive(splash.get(), null);
    assertEquals(EditionActivity.class.getName(), next.getComponent().getClassName());
    splash.destroy();
  }

  @Test
  public void afterChoosingAnEditionTheStateLoadsAndTheMainScreenStarts() throws Exception {
    ActivityController<EditionActivity> picker = Robolectric.buildActivity(EditionActivity.class).setup();
    RecyclerView list = picker.get().findViewById(R.id.editionsList);
    View row = null;
    // The list fills over time, so each round idles the looper and forces a 480x2000 measure and
    // layout, since RecyclerView creates its rows only during layout; the edition's row is found
    // by its view tag "es".
    for (int i = 0; i < 300 && row == null; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
      list.layout(0, 0, 480, 2000);
      row = list.findViewWithTag("es");
      Thread.sleep(10);
    }
    // Selecting the row and then pressing save is expected to finish the picker and leave "es" as
    // RtlChecker's session value.
    row.performClick();
    picker.get().findViewById(R.id.saveButton).performClick();
    assertTrue(picker.get().isFinishing());
    assertEquals("es", RtlChecker.getSession());

    // A fresh splash built after the choice is expected to load a state, checked through
    // AuthChecker.getState, and to start MAIN rather than the picker.
    ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
    Intent next = drive(splash.get(), null);
    assertNotNull(AuthChecker.getState());
    assertEquals(MAIN, next.getComponent().getClassName());
    splash.destroy();
  }

  @Test
  public void aNewerVersionIsOfferedBeforeTheMainScreen() throws Exception {
    // Setting the edition directly makes the splash skip the picker; CheckUpdateTask.runNow is
    // called before the splash is built, and the test then expects the splash to show a dialog
    // with buttonLater.
    ApiEngineHelper.getInstance().putStringValue("settings_selected_editions", "en");
    new CheckUpdateTask().runNow();
    ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
    View later = null;
    // The loop polls the latest dialog until it is showing and holds buttonLater; a dialog without
    // that view keeps later null, so polling continues.
    for (int i = 0; i < 300 && later == null; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      Dialog dialog = ShadowDialog.getLatestDialog();
      later = dialog != null && dialog.isShowing() ? dialog.findViewById(R.id.buttonLater) : null;
      Thread.sleep(10);
    }
    // Nothing may have been started while the dialog is open; only after Later is pressed must
    // drive see MAIN.
    assertNull(shadowOf(splash.get()).getNextStartedActivity());
    later.performClick();
    assertEquals(MAIN, drive(splash.get(), null).getComponent().getClassName());
    splash.destroy();
  }

  @Test
  public void aFailingBackendShowsTheRetryView() throws Exception {
    setBaseUrl("http://127.0.0.1:1/api/");
    ApiEngineHelper.getInstance().putStringValue("settings_selected_editions", "en");
    ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
    View retry = splash.get().findViewById(R.id.splashTryRepeat);
    assertNull(drive(splash.get(), retry));
    assertEquals(View.VISIBLE, retry.getVisibility());
    splash.destroy();
  }
  /** Visible texts under a view. */
  private static void texts(View view, java.util.List<String> out) {
    // A view that is not VISIBLE drops its whole subtree. Texts are collected depth-first in child
    // order, and showsAbove compares positions in that order.
    if (view.getVisibility() != View.VISIBLE) return;
    if (view instanceof TextView) out.add(((TextView) view).getText().toString());
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
    }
  }

  /** Runs the looper until the container shows the text; true if it did. */
  private static boolean showsText(Activity activity, int containerId, String text) throws InterruptedException {
    return shows(activity, containerId, shown -> shown.contains(text));
  }

  /** Runs the looper until the texts the container shows, in order, pass the check; true if they did. */
  private static boolean shows(Activity activity, int containerId, java.util.function.Predicate<java.util.List<String>> check)
      throws InterruptedException {
    // Uses the same 300-round budget as drive. Each round measures and lays out the container at
    // 480x2000, so RecyclerView rows exist, and the check sees a freshly collected list.
    for (int i = 0; i < 300; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      View container = activity.findViewById(containerId);
      container.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
      container.layout(0, 0, 480, 2000);
      java.util.List<String> shown = new java.util.ArrayList<>();
      texts(container, shown);
      if (check.test(shown)) return true;
      Thread.sleep(10);
    }
    return false;
  }

  /** The splash with the English edition chosen, then the main screen it starts, showing its feed. */
  private static ActivityController<? extends Activity> startMain() throws Exception {
    ApiEngineHelper.getInstance().putStringValue("settings_selected_editions", "en");
    ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
    Intent next = drive(splash.get(), null);
    splash.destroy();
    // The intent itself is passed to buildActivity, so the main screen receives whatever extras
    // the splash put in it.
    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
    ActivityController<? extends Activity> main = Robolectric.buildActivity(type, next).setup();
    // A visible first feed headline is the readiness signal every main-screen test starts from.
    assertTrue(showsText(main.get(), R.id.container_main, "Summit opens in the capital"));
    return main;
  }

  @Test
  public void theMainScreenShowsTheFeedAndItsCatalogTab() throws Exception {
    ActivityController<? extends Activity> main = startMain();
    main.get().findViewById(R.id.bottom_navigation).findViewById(R.id.page_catalog).performClick();
    assertTrue(showsText(main.get(), R.id.container_main, "Economy"));
    assertNotNull(main.get().findViewById(R.id.catalogRubricsList));
    main.destroy();
  }

  /** Pulls a SwipeRefreshLayout as a finger would: the list must be its child, and its listener runs. */
  private static void pull(Activity activity, int swipeId, int listId) throws Exception {
    SwipeRefreshLayout swipe = activity.findViewById(swipeId);
    // The list must be the last child of the SwipeRefreshLayout, but no drag is simulated; the
    // pull is only the listener call below.
    assertTrue(swipe.getChildAt(swipe.getChildCount() - 1) == activity.findViewById(listId));
    // mListener is SwipeRefreshLayout's private field holding the listener given to
    // setOnRefreshListener. Reading it by reflection and calling onRefresh runs the app's handler
    // without a touch gesture; a field of another name fails with NoSuchFieldException.
    java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
    listener.setAccessible(true);
    ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    // Calling onRefresh directly does not make SwipeRefreshLayout refresh, so this asserts that
    // the app's listener turned the spinner on itself.
    assertTrue(swipe.isRefreshing());
  }

  @Test
  public void theChatsTabListsTheRoomsAndAPullReloadsThemAndTheFeed() throws Exception {
    ActivityController<? extends Activity> main = startMain();
    pull(main.get(), R.id.swipeLayout, R.id.articlesList);
    assertTrue(showsText(main.get(), R.id.container_main, "Summit opens in the capital"));

    main.get().findViewById(R.id.bottom_navigation).findViewById(R.id.page_chats).performClick();
    assertTrue(showsText(main.get(), R.id.container_main, "Markets always surprise."));
    assertTrue(showsText(main.get(), R.id.container_main, "Markets close higher"));
    // UserRepository comes from Koin's global container; getOrCreateKotlinClass turns the Java
    // class into the KClass that Koin's get takes, with no qualifier and no parameters.
    UserRepository users = GlobalContext.INSTANCE.get().get(
        kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(UserRepository.class), null, null);
    // The token from a synchronous login is set only while the comment is sent and cleared right
    // after, so the chats reload that follows runs without it.
    LoginTokenStore.setLoginToken(users.authUserProfile("sputnik_en", "reader@example.com", "secret123").execute().body().getToken());
    assertTrue(new SendCommentTask(null, "sputnik_en", "1007", "Said after the list loaded", null).runNow().isSuccessful());
    LoginTokenStore.setLoginToken(null);
    // The chats tab has its own SwipeRefreshLayout and list ids; its reload must show the comment
    // posted above.
    pull(main.get(), R.id.swipeRefresh, R.id.recyclerView);
    assertTrue(showsText(main.get(), R.id.container_main, "Said after the list loaded"));
    main.destroy();
  }

  /** Runs the looper until the main screen shows the first text above the second (or the second not at all). */
  private static boolean showsAbove(Activity activity, String upper, String lower) throws InterruptedException {
    // Passes when upper is shown and lower is either absent or comes later in depth-first order.
    // For example, with upper as the quiz, [quiz, markets] passes, while [markets, quiz] fails and
    // polling continues.
    return shows(activity, R.id.container_main, shown -> shown.contains(upper)
        && (!shown.contains(lower) || shown.indexOf(upper) < shown.indexOf(lower)));
  }

  @Test
  public void theAppearanceSheetSwitchesTheMainFeedBetweenTopStoriesAndLatest() throws Exception {
    ActivityController<? extends Activity> main = startMain();
    String quiz = "Quiz: how well do you know the capital?";
    assertTrue(showsAbove(main.get(), "Markets close higher", quiz));
    main.get().findViewById(R.id.action_change_appearance).performClick();
    // idle runs the work posted by the click, so the sheet dialog exists before getLatestDialog
    // reads it.
    shadowOf(Looper.getMainLooper()).idle();
    Dialog sheet = ShadowDialog.getLatestDialog();
    java.util.List<String> shown = new java.util.ArrayList<>();
    texts(sheet.getWindow().getDecorView(), shown);
    assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Editor's picks", "Latest")));

    ArticleScreenTest.tapText(sheet.getWindow().getDecorView(), "Latest");
    shadowOf(Looper.getMainLooper()).idle();
    // Choosing Latest is expected to close the sheet and reorder the feed, putting the quiz above
    // the markets headline.
    assertTrue(!sheet.isShowing());
    assertTrue(showsAbove(main.get(), quiz, "Markets close higher"));
    // The menu item is read from its ActionMenuItemView, and its icon's source resource shows
    // which order is active: ic_most_recent_top after Latest, ic_editor_pick_top after Editor's
    // picks.
    android.view.MenuItem item = ((androidx.appcompat.view.menu.ActionMenuItemView)
        main.get().findViewById(R.id.action_change_appearance)).getItemData();
    assertEquals(R.drawable.ic_most_recent_top, shadowOf(item.getIcon()).getCreatedFromResId());

    // Reopening the sheet and choosing Editor's picks must restore the first order; item is the
    // same MenuItem, and its icon is read again.
    main.get().findViewById(R.id.action_change_appearance).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    ArticleScreenTest.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Editor's picks");
    assertTrue(showsAbove(main.get(), "Markets close higher", quiz));
    assertEquals(R.drawable.ic_editor_pick_top, shadowOf(item.getIcon()).getCreatedFromResId());
    main.destroy();
  }
}
