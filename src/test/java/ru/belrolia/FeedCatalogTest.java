/*
 * Puts the feed, catalog and favourites fragments into Host, a minimal activity, and drives them
 * as a user would: scrolling, clicking rows, and invoking swipes. Every wait goes through waitFor,
 * which runs the Robolectric main looper's due tasks and then sleeps until a condition holds, so
 * fragment loads and network answers can arrive. What is on screen is read through shown, which
 * gathers the text of visible TextViews in depth-first order; assertions compare those strings
 * with titles from the backend's data. BestTagActivity is built directly from an intent instead of
 * through Host.
 */
package ru.belrolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import backend.NewsBackend;

import com.FavoriteOperationThread;
import com.dordeza.sputnik.R;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.belrolia.reader4.ApiEngineHelper;
import ru.belrolia.reader4.ReaderApp;
import ru.belrolia.reader4.data.hs.Feed;
import ru.belrolia.reader5.activity.BestTagActivity;
import ru.belrolia.reader5.interfaces.IArticlesActivityRunner;
import ru.belrolia.reader5.ui.fragment.CatalogFragment;
import ru.belrolia.reader5.ui.fragment.ListOfArticlesFragment;

/** The feed, catalog and favourites fragments in a plain activity, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedCatalogTest {
  /**
   * Started once for the class and shared by every test in it.
   */
  private static NewsBackend backend;

  /** A plain host: the main container and the article runner the feed's clicks need. */
  public static class Host extends AppCompatActivity implements IArticlesActivityRunner {
    /**
     * Records each bundle the feed hands to showOneArticle, so a row click can be checked without
     * starting a real article screen.
     */
    final List<Bundle> opened = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
      // Must come before super.onCreate: AppCompat and the Material widgets inside the fragments
      // read theme attributes while the activity and its views are created.
      setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
      super.onCreate(savedInstanceState);
      FrameLayout container = new FrameLayout(this);
      // The fragments in this package replace their content into R.id.container_main, so the
      // container has to carry that id.
      container.setId(R.id.container_main);
      setContentView(container);
    }

    @Override
    public void showOneArticle(Bundle bundle) {
      opened.add(bundle);
    }
  }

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
    PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext()).edit()
        .putString(ApiEngineHelper.KEY_API_BASE_URL, backend.baseUrl()).commit();
  }

  /**
   * About five seconds at most: 500 rounds, each running the main looper's due tasks, checking the
   * condition, then sleeping 10 ms. The timeout message names what was awaited.
   */
  static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 500; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean()) {
        return;
      }
      Thread.sleep(10);
    }
    throw new AssertionError("timed out: " + what);
  }

  private static Host host(Fragment fragment) {
    // setup() takes the activity through create, start and resume, and commitNow attaches the
    // fragment before the method returns, so its views exist when the caller looks them up.
    Host host = Robolectric.buildActivity(Host.class).setup().get();
    host.getSupportFragmentManager().beginTransaction().replace(R.id.container_main, fragment).commitNow();
    return host;
  }

  private static void texts(View v, List<String> out) {
    // A view that is gone or invisible is skipped together with its whole subtree, so text under a
    // hidden parent is never collected.
    if (v.getVisibility() != View.VISIBLE) {
      return;
    }
    // Buttons extend TextView, so button labels are collected too. Empty texts are left out.
    if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
      out.add(((TextView) v).getText().toString());
    }
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        texts(((ViewGroup) v).getChildAt(i), out);
      }
    }
  }

  /**
   * Order follows a depth-first walk of the tree, and views that are VISIBLE but scrolled
   * off-screen are still included.
   */
  static List<String> shown(View root) {
    List<String> out = new ArrayList<>();
    texts(root, out);
    return out;
  }

  private static RecyclerView list(Host host, int id) {
    // Null when the current layout has no view with that id, for example before the fragment has
    // been replaced.
    return host.findViewById(id);
  }

  private static Fragment current(Host host) {
    return host.getSupportFragmentManager().findFragmentById(R.id.container_main);
  }

  /** The latest feed in the host, once its first page is listed. */
  private static Host latestFeed() throws InterruptedException {
    Bundle args = new Bundle();
    args.putString(ListOfArticlesFragment.BUNDLE_KEY_FEED_ID, "latest");
    ListOfArticlesFragment fragment = new ListOfArticlesFragment();
    fragment.setArguments(args);
    Host host = host(fragment);
    // More than five items is taken as proof that the first page has been bound. The adapter can
    // be null until the fragment sets it.
    waitFor("first page", () -> list(host, R.id.articlesList).getAdapter() != null
        && list(host, R.id.articlesList).getAdapter().getItemCount() > 5);
    return host;
  }

  @Test
  public void mainFeedShowsTheFirstPageAndLoadsTheNextAtTheFooter() throws Exception {
    Host host = latestFeed();
    RecyclerView list = list(host, R.id.articlesList);
    // latest is newest first: the newest article leads the list.
    assertTrue(shown(list).toString(), shown(list).contains("Summit opens in the capital"));
    // Held as an effectively final local so the lambda below can compare against it.
    int firstPage = list.getAdapter().getItemCount();

    // Showing the last row brings the footer into view, which starts loading the next page. The
    // wait ends once the adapter count has grown.
    list.scrollToPosition(firstPage - 1);
    waitFor("second page", () -> list.getAdapter().getItemCount() > firstPage);
    list.scrollToPosition(list.getAdapter().getItemCount() - 1);
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(shown(list).isEmpty());

    list.scrollToPosition(1);
    shadowOf(Looper.getMainLooper()).idle();
    // The row is scrolled to and the looper idled first, so its view holder is bound and not null.
    // The click should reach Host.showOneArticle exactly once.
    list.findViewHolderForAdapterPosition(1).itemView.performClick();
    assertEquals(1, host.opened.size());
  }

  /** On a phone the feed's rows keep their full width, without the tablet's side margins, and the first row's title takes the phone's size. */
  @Test
  public void onAPhoneFeedRowsTakeThePhoneLayout() throws Exception {
    Host host = latestFeed();
    RecyclerView list = list(host, R.id.articlesList);
    shadowOf(Looper.getMainLooper()).idle();
    android.util.DisplayMetrics metrics = host.getResources().getDisplayMetrics();
    for (int i = 0; i < list.getChildCount(); i++) {
      // The threshold is 100 dp converted to pixels, e.g. 100 px at density 1.0 or 300 px at
      // density 3.0. Only children attached to the list, meaning rows currently laid out, are
      // checked.
      assertNoTabletMargins(list.getChildAt(i), Math.round(100 * metrics.density));
    }
    ArrayList<View> title = new ArrayList<>();
    // FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case, and
    // title.get(0) is the first such view in row 0.
    list.findViewHolderForAdapterPosition(0).itemView.findViewsWithText(title, "Summit opens in the capital", View.FIND_VIEWS_WITH_TEXT);
    // Expected size is 22 sp in pixels multiplied by the app's own fontScale() factor. The 0.5 px
    // tolerance absorbs rounding.
    assertEquals(android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_SP, 22, metrics)
        * ru.belrolia.riadata.settings.di.modules.GlobalInjectionsKt.fontScale(), ((TextView) title.get(0)).getTextSize(), 0.5f);
  }

  private static void assertNoTabletMargins(View view, int tabletMargin) {
    // Only views whose layout params carry margins are checked. The loop below still descends into
    // every ViewGroup.
    if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
      assertTrue(view.toString(), ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).getMarginStart() < tabletMargin);
    }
    // The instanceof check sits in the loop condition, so a plain view ends the recursion without
    // a cast.
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      assertNoTabletMargins(((ViewGroup) view).getChildAt(i), tabletMargin);
    }
  }

  @Test
  public void catalogListsRubricsAndOpensTheirFeed() throws Exception {
    Host host = host(new CatalogFragment());
    RecyclerView catalog = list(host, R.id.catalogRubricsList);
    // The catalog loads asynchronously, so "World" showing up marks its list as filled.
    waitFor("catalog", () -> shown(catalog).contains("World"));
    assertTrue(shown(catalog).containsAll(java.util.Arrays.asList("Rubrics", "Economy", "Science")));

    View world = null;
    List<View> found = new ArrayList<>();
    // findViewsWithText takes an ArrayList<View>. The double cast only satisfies the compiler, and
    // it succeeds because found is an ArrayList at runtime.
    catalog.findViewsWithText((ArrayList<View>) (List<?>) found, "World", View.FIND_VIEWS_WITH_TEXT);
    // The first view whose text contains "World", ignoring case, receives the click.
    world = found.get(0);
    world.performClick();
    // The click swaps the container's fragment, so the wait checks the fragment type first and
    // only then the feed's list and its adapter count.
    waitFor("rubric feed", () -> current(host) instanceof ListOfArticlesFragment
        && list(host, R.id.articlesList) != null && list(host, R.id.articlesList).getAdapter().getItemCount() > 0);
    List<String> feed = shown(list(host, R.id.articlesList));
    assertTrue(feed.toString(), feed.contains("Summit opens in the capital"));
  }

  /** A tag's feed screen opens the feed with a back arrow; tapping the arrow closes the screen. */
  @Test
  public void tagFeedBackArrowClosesTheScreen() throws Exception {
    // The Feed is passed as the "tagFeed" extra. Its first value names the feed the screen loads,
    // and its second is the title used here.
    Intent intent = new Intent(ApplicationProvider.getApplicationContext(), BestTagActivity.class)
        .putExtra("tagFeed", new Feed("latest", "Science", ""));
    BestTagActivity tag = Robolectric.buildActivity(BestTagActivity.class, intent).setup().get();
    waitFor("tag feed", () -> tag.findViewById(R.id.spToolBar) != null);
    ViewGroup bar = tag.findViewById(R.id.spToolBar);
    for (int i = 0; i < bar.getChildCount(); i++) {
      // Every ImageButton child of the toolbar is clicked. The screen then has to be finishing,
      // which is checked after the looper has run.
      if (bar.getChildAt(i) instanceof ImageButton) { // the navigation (back) button
        bar.getChildAt(i).performClick();
      }
    }
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(tag.isFinishing());
  }

  @Test
  public void favouriteIsListedAndSwipeDeletesIt() throws Exception {
    // run() rather than start(): each add finishes on the test thread, so both favourites exist
    // before the catalog is built and no event has to be awaited.
    new FavoriteOperationThread("sputnik_en", "1001", FavoriteOperationThread.ADD).run();
    new FavoriteOperationThread("sputnik_en", "1002", FavoriteOperationThread.ADD).run();
    Host host = host(new CatalogFragment());
    RecyclerView catalog = list(host, R.id.catalogRubricsList);
    waitFor("catalog", () -> shown(catalog).contains("Favourites"));
    ArticleScreenTest.tapText(catalog, "Favourites");
    // The favourites list comes from the catalog's Favourites row. The wait ends when both added
    // titles appear in that list.
    waitFor("favourites", () -> current(host) instanceof ListOfArticlesFragment
        && list(host, R.id.articlesList) != null
        && shown(list(host, R.id.articlesList)).containsAll(
            java.util.Arrays.asList("Summit opens in the capital", "Talks resume after a pause")));

    RecyclerView list = list(host, R.id.articlesList);
    ItemTouchHelper helper = null;
    // ItemTouchHelper attaches itself to the list as an item decoration, so it is found among the
    // decorations. If there is more than one, the last wins.
    for (int i = 0; i < list.getItemDecorationCount(); i++) {
      if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
        helper = (ItemTouchHelper) list.getItemDecorationAt(i);
      }
    }
    // ItemTouchHelper exposes no getter for its callback, so the private mCallback field is read
    // by reflection. onSwiped is then called on it directly, in place of a simulated touch
    // gesture.
    Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
    f.setAccessible(true);
    ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) f.get(helper);
    RecyclerView.ViewHolder vh = rowShowing(list, "Summit opens in the capital");
    // Non-zero movement flags mean the row allows dragging or swiping, so a user could trigger
    // this swipe as well.
    assertTrue(callback.getMovementFlags(list, vh) != 0);
    callback.onSwiped(vh, ItemTouchHelper.LEFT);

    // The swipe must remove favourite 1001 from the store and drop its row from the list, while
    // the other favourite's row stays.
    waitFor("deleted", () -> !ApiEngineHelper.getInstance().isFavorite(ReaderApp.getAppContext(), "sputnik_en", "1001")
        && !shown(list).contains("Summit opens in the capital") && shown(list).contains("Talks resume after a pause"));
    callback.onSwiped(rowShowing(list, "Talks resume after a pause"), ItemTouchHelper.LEFT);
    // Once the last favourite is swiped away, the view with id emptyView must show the
    // empty-favourites text.
    waitFor("none left", () -> shown(host.findViewById(R.id.emptyView)).contains("No favourites yet"));
  }

  private static RecyclerView.ViewHolder rowShowing(RecyclerView list, String text) {
    // Only positions with a bound view holder can match. Rows not laid out give null and are
    // skipped, and null comes back when no bound row shows the text.
    for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
      RecyclerView.ViewHolder vh = list.findViewHolderForAdapterPosition(i);
      if (vh != null && shown(vh.itemView).contains(text)) {
        return vh;
      }
    }
    return null;
  }
}
