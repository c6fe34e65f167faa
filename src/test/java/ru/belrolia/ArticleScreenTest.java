/*
 * Robolectric tests that drive the app from its main feed into the article screen, served by one
 * NewsBackend started per test class from the stubs data directory. Before each test the app's API
 * base URL preference is pointed at that backend and an edition is chosen. The helpers waitFor,
 * shown and tapText then advance the main looper, lay views out and click by visible text. Most
 * tests open the article through openFromFeed and wait for expected texts in the view pager before
 * acting, and settle lets loads still running finish after each test.
 */
package ru.belrolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import backend.NewsBackend;

import com.dordeza.sputnik.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import ru.belrolia.reader4.ApiEngineHelper;
import ru.belrolia.reader4.data.article.IBodyItem;
import ru.belrolia.reader4.data.article.body.RelapTitleItem;
import ru.belrolia.reader4.data.article.body.SeparatorItem;
import ru.belrolia.reader4.data.article.body.SpaceItem;
import ru.belrolia.reader4.relap.RelapRecommendationIncomeEvent;
import ru.belrolia.reader4.relap.model.RelapCacheItem;
import ru.belrolia.reader4.relap.model.SimilarArticle;
import ru.belrolia.reader5.adapter.ArticleAdapter;
import ru.belrolia.radioSp21.obsolete.search.NoArticleFoundActivity;
import ru.belrolia.reader5.activity.BestTagActivity;
import ru.belrolia.reader5.activity.MainActivity;
import ru.belrolia.sp21.ui.activity.articles.view.Sp21ArticlesActivity;

/** A feed row opens the article screen; its body, pager, menu, tags and recommendations against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ArticleScreenTest {
  /**
   * Headline of the first feed row: openFromFeed waits for it and taps it, and the body tests
   * expect it among the article's texts.
   */
  private static final String TITLE = "Summit opens in the capital";
  /**
   * Shared by every test of the class; set in startBackend and stopped once after the last test.
   */
  private static NewsBackend backend;

  @BeforeClass
  public static void startBackend() throws Exception {
    // The backend is started once for all tests rather than per test.
    backend = NewsBackend.start(0, new File("stubs/backend/data"));
  }

  @AfterClass
  public static void stopBackend() {
    backend.stop();
  }

  @Before
  public void setUp() throws Exception {
    MainThreadBus.rearm();
    // commit writes synchronously, so the base URL is stored before any activity of the test reads
    // it.
    PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext()).edit()
        .putString(ApiEngineHelper.KEY_API_BASE_URL, backend.baseUrl()).commit();
    // Chooses the "en" edition through the helper's own string store rather than the default
    // shared preferences.
    ApiEngineHelper.getInstance().putStringValue("settings_selected_editions", "en");
  }

  /** Lets the loads still running end and their events reach the main thread before the next test. */
  @After
  public void settle() throws InterruptedException {
    // Fifty rounds of 20 ms looper time and 10 ms real sleep: one second of looper clock and about
    // half a second of real time, so background threads can post their results while the looper
    // keeps running them.
    for (int i = 0; i < 50; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      Thread.sleep(10);
    }
  }

  /**
   * Polls up to 400 rounds. Each round advances the main looper by 20 ms, runs what is due, asks
   * the supplier and then sleeps 10 ms. The first result that is neither null nor Boolean.FALSE is
   * returned; if none comes, an AssertionError naming what was awaited is thrown.
   */
  static <T> T waitFor(String what, Supplier<T> found) throws InterruptedException {
    for (int i = 0; i < 400; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      T value = found.get();
      // The Boolean.FALSE check lets the same helper wait on conditions: a supplier that returns
      // false, false, true yields Boolean.TRUE on the third round.
      if (value != null && !Boolean.FALSE.equals(value)) {
        return value;
      }
      Thread.sleep(10);
    }
    throw new AssertionError("timed out: " + what);
  }

  /** The texts a view shows, laid out on a tall screen so that a whole list shows. */
  static List<String> shown(View view) {
    // A fixed 480 by 20000 exact size makes a RecyclerView bind rows for its whole height, not
    // just a phone screen's worth, before the texts are collected.
    view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
    view.layout(0, 0, 480, 20000);
    return FeedCatalogTest.shown(view);
  }

  /** The texts a Compose screen shows (its semantics). */
  private static List<String> composeTexts(View view) {
    List<String> out = new ArrayList<>();
    // Compose content keeps its text in semantics rather than in TextViews, so findViewsWithText
    // cannot see it; a ViewRootForTest exposes the root semantics node instead.
    if (view instanceof androidx.compose.ui.platform.ViewRootForTest) {
      collect(((androidx.compose.ui.platform.ViewRootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode(), out);
    }
    // Descends into every child, so a Compose root nested anywhere under the given view is found.
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        out.addAll(composeTexts(((ViewGroup) view).getChildAt(i)));
      }
    }
    return out;
  }

  private static void collect(androidx.compose.ui.semantics.SemanticsNode node, List<String> out) {
    // getOrNull returns null for a node without a Text property; a node may hold several
    // AnnotatedStrings, and each one is added.
    List<androidx.compose.ui.text.AnnotatedString> text = androidx.compose.ui.semantics.SemanticsConfigurationKt.getOrNull(
        node.getConfig(), androidx.compose.ui.semantics.SemanticsProperties.INSTANCE.getText());
    if (text != null) {
      for (androidx.compose.ui.text.AnnotatedString t : text) {
        out.add(t.getText());
      }
    }
    // Depth-first walk of the unmerged tree, so texts come out in tree order.
    for (androidx.compose.ui.semantics.SemanticsNode child : node.getChildren()) {
      collect(child, out);
    }
  }

  static View tapText(Activity activity, String text) {
    return tapText(activity.getWindow().getDecorView(), text);
  }

  /**
   * Clicks the first view whose text matches and returns the view that took the click.
   */
  static View tapText(View root, String text) {
    ArrayList<View> found = new ArrayList<>();
    root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
    // Throws IndexOutOfBoundsException when no view shows the text.
    View view = found.get(0);
    // The matching view is often a plain TextView inside a row; the click goes to its nearest
    // clickable ancestor instead.
    while (!view.isClickable()) {
      view = (View) view.getParent();
    }
    view.performClick();
    return view;
  }

  /** The main screen's feed, its first article's row tapped: the article screen it starts. */
  private static Sp21ArticlesActivity openFromFeed() throws InterruptedException {
    // setup runs the activity through create, start, resume and making it visible.
    ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
    waitFor("feed", () -> shown(main.get().findViewById(R.id.container_main)).contains(TITLE));
    tapText(main.get(), TITLE);
    // getNextStartedActivity stays null until the tap's intent is recorded, and it consumes that
    // intent once returned.
    Intent next = waitFor("article screen", () -> shadowOf(main.get()).getNextStartedActivity());
    assertEquals(Sp21ArticlesActivity.class.getName(), next.getComponent().getClassName());
    // Robolectric records a started activity without running it, so the intent is replayed into a
    // newly built article screen.
    return Robolectric.buildActivity(Sp21ArticlesActivity.class, next).setup().get();
  }

  private static RecyclerView body(Activity activity) {
    return activity.findViewById(R.id.articleBestList);
  }

  @Test
  public void aFeedRowOpensTheArticleWithEveryKindOfBodyItemAndItsTags() throws Exception {
    Sp21ArticlesActivity article = openFromFeed();
    // containsAll ignores order and extra texts; each of these must appear somewhere in the pager.
    List<String> expected = java.util.Arrays.asList(TITLE, "Anna Petrova", "We will keep working on it.",
        "What was agreed", "Background", "Will the summit reach an agreement?", "Closing press conference",
        "Tweet of the minister", "Full text of the declaration", "Read also", "Talks resume after a pause",
        "#World", "#Science");
    waitFor("body", () -> shown(article.findViewById(R.id.viewPager)).containsAll(expected));
    // Collects the view type of every adapter position; the assertion needs each of the 32 listed
    // types at least once and allows others.
    Set<Integer> kinds = new HashSet<>();
    RecyclerView list = body(article);
    for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
      kinds.add(list.getAdapter().getItemViewType(i));
    }
    assertTrue(kinds.toString(), kinds.containsAll(java.util.Arrays.asList(80, 100, 340, 310, 350, 10, 30, 90, 170, 290,
        110, 120, 420, 410, 280, 300, 45, 40, 50, 60, 270, 70, 130, 250, 180, 190, 370, 20, 390, 360, 400, 200)));
  }

  @Test
  public void aTitleImageItemWithoutMediaStillShowsTheArticle() throws Exception {
    // The data is copied into a temporary directory so the edit below leaves the shared stub files
    // untouched.
    File data = Files.createTempDirectory("backend").toFile();
    for (File f : new File("stubs/backend/data").listFiles()) {
      Files.copy(f.toPath(), new File(data, f.getName()).toPath());
    }
    File articles = new File(data, "articles.json");
    JsonObject all = JsonParser.parseString(Files.readString(articles.toPath())).getAsJsonObject();
    // Path articles[0].body[0]; the next assertion makes sure this entry has type 80 before its
    // medias are emptied.
    JsonObject titleImage = all.getAsJsonArray("articles").get(0).getAsJsonObject().getAsJsonArray("body").get(0).getAsJsonObject();
    assertEquals(80, titleImage.get("type").getAsInt());
    titleImage.add("medias", new JsonArray());
    Files.writeString(articles.toPath(), all.toString());
    NewsBackend noMedia = NewsBackend.start(0, data);
    try {
      ApiEngineHelper.getInstance().resetState(ApplicationProvider.getApplicationContext()); // forget the article as earlier tests loaded it
      // Only this test is pointed at the second backend; the next setUp puts the class backend's
      // URL back.
      PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext()).edit()
          .putString(ApiEngineHelper.KEY_API_BASE_URL, noMedia.baseUrl()).commit();
      Sp21ArticlesActivity article = openFromFeed();
      waitFor("body", () -> shown(article.findViewById(R.id.viewPager)).containsAll(java.util.Arrays.asList(TITLE, "#World")));
      // The type-80 item is still at position 1 after its medias were emptied.
      assertEquals(80, body(article).getAdapter().getItemViewType(1));
    } finally {
      // Stops the second backend even when a wait above times out.
      noMedia.stop();
    }
  }

  @Test
  public void swipingShowsTheNextArticleOfTheFeed() throws Exception {
    Sp21ArticlesActivity article = openFromFeed();
    waitFor("first page", () -> shown(article.findViewById(R.id.viewPager)).contains("#World"));
    androidx.viewpager.widget.ViewPager pager = article.findViewById(R.id.viewPager);
    // The wait below looks for a pager child whose texts lack TITLE and number more than three,
    // which is taken as a loaded page other than the first; its first text is returned.
    pager.setCurrentItem(1);
    String next = waitFor("second page", () -> {
      for (int i = 0; i < pager.getChildCount(); i++) {
        if (!shown(pager.getChildAt(i)).contains(TITLE) && shown(pager.getChildAt(i)).size() > 3) {
          return shown(pager.getChildAt(i)).get(0);
        }
      }
      return null;
    });
    assertEquals(1, pager.getCurrentItem());
    assertTrue(next, !next.equals(TITLE));
  }

  @Test
  public void theMenuBookmarksCopiesSharesAndOpensTheLinkInTheBrowser() throws Exception {
    Sp21ArticlesActivity article = openFromFeed();
    waitFor("body", () -> shown(article.findViewById(R.id.viewPager)).contains("#World"));
    // The same address is expected from the clipboard, the share intent and the browser intent.
    String url = "https://news.example/world/1001.html";
    Context context = ApplicationProvider.getApplicationContext();

    // Items are passed to onOptionsItemSelected directly, with no inflated menu.
    article.onOptionsItemSelected(new RoboMenuItem(R.id.action_favorite));
    // Favourites are looked up by issuer and article id; the second selection of the same item
    // must remove the bookmark again.
    waitFor("bookmarked", () -> ApiEngineHelper.getInstance().isFavorite(context, "sputnik_en", "1001"));
    article.onOptionsItemSelected(new RoboMenuItem(R.id.action_favorite));
    waitFor("unbookmarked", () -> !ApiEngineHelper.getInstance().isFavorite(context, "sputnik_en", "1001"));

    article.onOptionsItemSelected(new RoboMenuItem(R.id.action_ref_copy));
    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

    article.onOptionsItemSelected(new RoboMenuItem(R.id.action_article_share));
    // The share goes through a chooser; the wrapped intent in EXTRA_INTENT carries the address as
    // EXTRA_TEXT.
    Intent share = shadowOf(article).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, share.getAction());
    assertEquals(url, share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

    article.onOptionsItemSelected(new RoboMenuItem(R.id.action_open_in_web));
    // The share intent was already consumed above, so this returns the browser intent.
    Intent browser = shadowOf(article).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, browser.getAction());
    assertEquals(url, browser.getDataString());
  }

  @Test
  public void aTagOpensItsFeed() throws Exception {
    Sp21ArticlesActivity article = openFromFeed();
    waitFor("tags", () -> shown(article.findViewById(R.id.viewPager)).contains("#Science"));
    tapText(article, "#Science");
    Intent next = waitFor("tag screen", () -> shadowOf(article).getNextStartedActivity());
    assertEquals(BestTagActivity.class.getName(), next.getComponent().getClassName());
    BestTagActivity tag = Robolectric.buildActivity(BestTagActivity.class, next).setup().get();
    waitFor("tag feed", () -> shown(tag.findViewById(R.id.container_main)).contains("Probe sends first images"));
  }

  @Test
  public void recommendationsComeFromTheStandIn() throws Exception {
    Sp21ArticlesActivity article = openFromFeed();
    // Returns the texts only once "Recommended" shows; null keeps waitFor polling.
    List<String> texts = waitFor("recommendations", () -> {
      List<String> t = shown(article.findViewById(R.id.viewPager));
      return t.contains("Recommended") ? t : null;
    });
    // the most viewed other article of the world rubric, as the stand-in ranks them
    assertTrue(texts.toString(), texts.contains("Leaders meet on trade"));
  }

  /**
   * View types of every position of the adapter, in position order.
   */
  private static List<Integer> types(RecyclerView.Adapter<?> adapter) {
    List<Integer> types = new ArrayList<>();
    for (int i = 0; i < adapter.getItemCount(); i++) {
      types.add(adapter.getItemViewType(i));
    }
    return types;
  }

  /** Recommendations go right below their title, with one space under them, though a space stands above the title; each change is reported where it happened. */
  @Test
  public void recommendationsGoRightBelowTheirTitle() {
    String url = "https://news.example/world/1001.html";
    ArticleAdapter adapter = new ArticleAdapter(null, url);
    // Starting list: space, recommendation title, space, separator.
    adapter.setData(new ArrayList<>(java.util.Arrays.asList(
        new SpaceItem(), new RelapTitleItem("1001", url), new SpaceItem(), new SeparatorItem())));
    List<Integer> shown = types(adapter); // what the list shows, kept up to date from the reports only
    // Mirrors each notification onto shown: ranges removed, types now at inserted positions copied
    // in, changed positions reread. A change the adapter makes without reporting it leaves shown
    // out of step, which the final assertion catches.
    adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
      @Override public void onItemRangeRemoved(int start, int count) {
        shown.subList(start, start + count).clear();
      }
      @Override public void onItemRangeInserted(int start, int count) {
        // Reads the adapter after the change, since the notification follows the data update.
        shown.addAll(start, types(adapter).subList(start, start + count));
      }
      @Override public void onItemRangeChanged(int start, int count) {
        for (int i = start; i < start + count; i++) {
          shown.set(i, adapter.getItemViewType(i));
        }
      }
    });
    ArrayList<SimilarArticle> similar = new ArrayList<>();
    for (String title : new String[] {"Leaders meet on trade", "Markets close higher"}) {
      // Gson builds each SimilarArticle from JSON holding only a type and a title.
      similar.add(new com.google.gson.Gson().fromJson("{\"type\":\"recommendation\",\"title\":\"" + title + "\"}", SimilarArticle.class));
    }
    // Calls the event handler directly, on the test thread, as the main-thread bus would.
    adapter.onEventMainThread(new RelapRecommendationIncomeEvent(new RelapCacheItem("1001", url, similar)));
    List<Integer> types = types(adapter);
    // Position 0 is skipped; from position 1 on, six types are expected, so the list grows from
    // four items to seven.
    assertEquals(java.util.Arrays.asList(180, 200, 210, 210, 160, 180), types.subList(1, types.size()));
    assertEquals(types, shown);
    adapter.close();
  }

  @Test
  public void anUnknownArticleShowsTheNotFoundViewWithItsAddress() throws Exception {
    String url = "https://news.example/world/9999.html";
    // Built by hand with id 9999; the test expects the backend's data to have no article under
    // that id.
    Intent intent = new Intent(ApplicationProvider.getApplicationContext(), Sp21ArticlesActivity.class)
        .putExtra("ArticleId", "9999").putExtra("Issuer", "sputnik_en").putExtra("Url", url)
        .putExtra("is_one_article", true);
    // The article screen starts the not-found screen through the application, so the application's
    // shadow is polled below rather than the activity's.
    Robolectric.buildActivity(Sp21ArticlesActivity.class, intent).setup();
    android.app.Application app = ApplicationProvider.getApplicationContext();
    Intent next = waitFor("not found", () -> shadowOf(app).getNextStartedActivity());
    assertEquals(NoArticleFoundActivity.class.getName(), next.getComponent().getClassName());
    assertEquals(url, next.getStringExtra("url"));
    NoArticleFoundActivity notFound = Robolectric.buildActivity(NoArticleFoundActivity.class, next).setup().get();
    // The not-found screen is Compose, so its texts come from composeTexts rather than shown.
    waitFor("not-found view", () -> composeTexts(notFound.getWindow().getDecorView())
        .containsAll(java.util.Arrays.asList("The article was not found in the app", url)));
  }

  @Test
  public void theBodyTakesALikeAPollVoteAndOpensAnIncision() throws Exception {
    Sp21ArticlesActivity article = openFromFeed();
    View pager = article.findViewById(R.id.viewPager);
    waitFor("body", () -> shown(pager).contains("#World"));
    // The like text reads "Like N"; substring(5) yields N, so "Like 12" gives 12 and the wait then
    // expects "Like 13".
    String like = shown(pager).stream().filter(t -> t.startsWith("Like ")).findFirst().get();
    int likes = Integer.parseInt(like.substring(5));
    tapText(article, like);
    waitFor("like counted", () -> shown(pager).contains("Like " + (likes + 1)));

    String yes = shown(pager).stream().filter(t -> t.startsWith("Yes (")).findFirst().get();
    // For "Yes (7)", substring(5, length - 1) yields "7", and the wait then expects "Yes (8)".
    int votes = Integer.parseInt(yes.substring(5, yes.length() - 1));
    tapText(article, yes);
    waitFor("vote counted", () -> shown(pager).contains("Yes (" + (votes + 1) + ")"));

    // Tapping "Background" is expected to open a dialog fragment tagged incision_dialog.
    tapText(article, "Background");
    androidx.fragment.app.DialogFragment incision = waitFor("incision", () ->
        (androidx.fragment.app.DialogFragment) article.getSupportFragmentManager().findFragmentByTag("incision_dialog"));
    // getView stays null until the dialog's view is created, so it is checked before the texts are
    // read.
    assertTrue(waitFor("incision text", () -> incision.getView() != null
        && shown(incision.getView()).contains("The summit is held every two years; this is the tenth one.")));
  }
}
