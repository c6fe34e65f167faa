/*
 * Robolectric tests of the article comments fragment, hosted in a plain activity and run against a
 * NewsBackend started per test from stubs/backend/data. setUp points the API base URL preference
 * at that backend, picks the "en" edition, runs LoadStateTask and logs out; tests that need a user
 * call logIn first. host builds the fragment with article and issuer arguments, open waits until
 * the first page of article 1001 is listed, and row, act and tap find comment rows and drive the
 * action sheet through their visible texts. Failure cases switch the base URL to an address the
 * tests expect every request to fail on, and some switch it back to resume.
 */
package ru.belrolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.belrolia.FeedCatalogTest.shown;
import static ru.belrolia.FeedCatalogTest.waitFor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import backend.NewsBackend;

import com.ArticleCommentsAdapter;
import com.CommentsFragment;
import com.LoadStateTask;
import com.LoginTokenStore;
import com.dordeza.sputnik.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;

import ru.belrolia.reader4.ApiEngineHelper;
import ru.belrolia.reader4.data.ApiClient;
import ru.belrolia.reader4.data.comment.Comment;
import ru.belrolia.reader4.data.comment.CommentsPage;
import ru.belrolia.reader4.ui.view.ReactionsView;
import ru.belrolia.reader5.settings.BestPrefHelperKt;
import ru.belrolia.reader5.settings.BestSettingsActivity;
import ru.belrolia.reader5.settings.login.FragmentSettingsLogin;
import ru.belrolia.reader5.settings.data.repo.UserRepository;

/** The comments screen of an article against the backend stand-in, hosted as the main screen hosts its tabs. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {
  /**
   * Started in setUp and stopped in tearDown, so each test sees the backend's data as loaded from
   * its directory.
   */
  private NewsBackend backend;

  /** A plain host with the main screen's container. */
  public static class Host extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
      // The theme is set before super.onCreate so that Material views the fragment inflates find
      // their theme attributes.
      setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
      super.onCreate(savedInstanceState);
      FrameLayout container = new FrameLayout(this);
      // The id the fragment is placed into by host and that aCommentWithoutAUserShowsItsBody adds
      // its own list to.
      container.setId(R.id.container_main);
      setContentView(container);
    }
  }

  @Before
  public void setUp() throws Exception {
    MainThreadBus.rearm();
    backend = NewsBackend.start(0, new File("stubs/backend/data"));
    PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext()).edit()
        .putString(ApiEngineHelper.KEY_API_BASE_URL, backend.baseUrl()).commit();
    ApiEngineHelper.getInstance().putStringValue("settings_selected_editions", "en");
    new LoadStateTask().runNow();
    // Every test starts logged out; the login prompt test relies on this.
    LoginTokenStore.setLoginToken(null);
  }

  @After
  public void tearDown() {
    backend.stop();
  }

  private static void logIn() throws Exception {
    // Looks UserRepository up in Koin's global container by its Kotlin class, with no qualifier
    // and no parameters.
    UserRepository users = GlobalContext.INSTANCE.get().get(
        kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(UserRepository.class), null, null);
    // Runs the auth call synchronously and stores its token; a failed login leaves body() null and
    // the test stops here with an exception.
    LoginTokenStore.setLoginToken(users.authUserProfile("sputnik_en", "reader@example.com", "secret123").execute().body().getToken());
    // A user id and name stored next to the token, for the screen's own-comment checks such as
    // Delete.
    BestPrefHelperKt.prefs().edit().putString("user_id", "u1").putString("user_name", "Reader").commit();
  }

  /**
   * Holds the controller of the most recent host call, so anActionSheetOutlivesARecreatedScreen
   * can recreate the screen that open built; each host call overwrites it.
   */
  private static ActivityController<Host> controller;

  private static Host host(String articleId) {
    Bundle args = new Bundle();
    args.putString("ArticleId", articleId);
    args.putString("Issuer", "sputnik_en");
    CommentsFragment fragment = new CommentsFragment();
    fragment.setArguments(args);
    controller = Robolectric.buildActivity(Host.class).setup();
    Host host = controller.get();
    // commitNow runs the transaction at once, so the fragment's views can be found as soon as host
    // returns.
    host.getSupportFragmentManager().beginTransaction().replace(R.id.container_main, fragment).commitNow();
    return host;
  }

  /** Opens the comments of article 1001 and waits until its newest comment is listed. */
  private static Host open() throws Exception {
    Host host = host("1001");
    RecyclerView list = host.findViewById(R.id.fragment_comments_list);
    // More than 20 items means the first page has arrived.
    waitFor("comments", () -> list.getAdapter().getItemCount() > 20);
    // Scrolling to the end brings the newest comment into the bound rows, since rows far from the
    // screen are not bound.
    list.scrollToPosition(list.getAdapter().getItemCount() - 1);
    waitFor("newest comment", () -> row(host, "Waiting for more details.") != null);
    return host;
  }

  /** The comment row that shows a text, scrolling the list to it. */
  private static View row(Host host, String text) {
    RecyclerView list = host.findViewById(R.id.fragment_comments_list);
    // A RecyclerView binds only the rows near its visible window, so each position is scrolled to
    // and the looper idled before its holder is read.
    for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
      list.scrollToPosition(i);
      shadowOf(Looper.getMainLooper()).idle();
      RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
      // shown(...).contains matches a whole text, so a row is found only when one of its texts
      // equals the argument; the first such row is returned.
      if (holder != null && shown(holder.itemView).contains(text)) {
        return holder.itemView;
      }
    }
    // Null means no row shows the text; tests assert absence with it.
    return null;
  }

  private static void send(Host host, String text) {
    ((EditText) host.findViewById(R.id.message_edit_text)).setText(text);
    host.findViewById(R.id.send_message_button).performClick();
  }

  /**
   * Substring match, unlike row, for texts such as a status that may carry more words.
   */
  private static boolean has(View view, String part) {
    return shown(view).stream().anyMatch(text -> text.contains(part));
  }

  /** Taps a comment, then the row of its action sheet that has the text. */
  private static void act(Host host, String comment, String action) throws Exception {
    // Tapping the comment body opens the action sheet that tap then searches.
    row(host, comment).findViewById(R.id.item_comment_body_layout).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    tap(host, action);
  }

  private static void tap(Host host, String action) {
    DialogFragment sheet = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("ChatCommentsBottomSheetDialog");
    List<View> found = new ArrayList<>();
    // findViewsWithText needs an ArrayList and matches any text containing the query, ignoring
    // case, so "Delete" would also find "Delete this comment?"; the filter below keeps only an
    // exact match.
    sheet.requireView().findViewsWithText((ArrayList<View>) (List<?>) found, action, View.FIND_VIEWS_WITH_TEXT);
    View item = found.stream().filter(v -> ((TextView) v).getText().toString().equals(action)).findFirst().get();
    (item.hasOnClickListeners() ? item : (View) item.getParent()).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void listsTheNewestCommentsAndLoadsTheOlderPage() throws Exception {
    Host host = open();
    RecyclerView list = host.findViewById(R.id.fragment_comments_list);
    // This comment is on the older page, so it is absent until that page is loaded.
    assertEquals(null, row(host, "The schedule for tomorrow looks busy."));
    int shownBefore = list.getAdapter().getItemCount();
    // The "Earlier comments" row loads the next older page; once it is shown the row is gone.
    row(host, "Earlier comments").performClick();
    waitFor("older page", () -> list.getAdapter().getItemCount() > shownBefore);
    assertTrue(row(host, "The schedule for tomorrow looks busy.") != null);
    assertEquals(null, row(host, "Earlier comments"));
  }

  @Test
  public void aCommentWithoutAUserShowsItsBody() throws Exception {
    Host host = Robolectric.buildActivity(Host.class).setup().get();
    CommentsPage page = ApiClient.gson.fromJson("{\"comments\":[{\"id\":\"n1\",\"user\":null,"
        + "\"body\":\"Posted from a removed account\",\"publishedAt\":\"1764990000\"}]}", CommentsPage.class);
    RecyclerView list = new RecyclerView(host);
    list.setLayoutManager(new LinearLayoutManager(host));
    ArticleCommentsAdapter adapter = new ArticleCommentsAdapter(host);
    list.setAdapter(adapter);
    ((FrameLayout) host.findViewById(R.id.container_main)).addView(list);
    // Data is set on the adapter directly, with no fragment or request.
    adapter.setData(page.getComments());
    waitFor("comment", () -> has(list, "Posted from a removed account"));
  }

  @Test
  public void sendsAMessageButNotAnEmptyOne() throws Exception {
    logIn();
    Host host = open();
    View button = host.findViewById(R.id.send_message_button);
    // With an empty field the send button starts disabled.
    assertFalse(button.isEnabled());
    // An empty send comes first, and the last assertion checks that no comment with an empty body
    // reached the server.
    send(host, "");
    send(host, "Sent from the comments screen");
    // Done when the row is listed and no longer shows the sending state.
    waitFor("sent", () -> row(host, "Sent from the comments screen") != null
        && !shown(row(host, "Sent from the comments screen")).contains("Sending…"));
    assertEquals("", ((EditText) host.findViewById(R.id.message_edit_text)).getText().toString());
    // Reads the article's comments back from the server, so the check does not rely on what the
    // screen shows.
    String listed = ApiClient.get("comments/sputnik_en/1001").body;
    assertTrue(listed.contains("Sent from the comments screen"));
    assertEquals(listed.indexOf("\"body\":\"\""), -1);
  }

  @Test
  public void aSendTappedBeforeTheFailedLoadReachesTheScreenSendsNothing() throws Exception {
    logIn();
    // Opened with a failing base URL, so the load fails while the send below is tapped before that
    // failure is on screen.
    PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext()).edit()
        .putString(ApiEngineHelper.KEY_API_BASE_URL, "http://127.0.0.1:1/api/").commit();
    Host host = host("1003");
    send(host, "Sent before the comments came");
    View reload = host.findViewById(R.id.articlesListRepeat);
    waitFor("reload view", () -> reload.getVisibility() == View.VISIBLE);
    // Nothing is listed and the typed text stays in the field, so the send neither posted nor
    // cleared it.
    assertEquals(null, row(host, "Sent before the comments came"));
    assertEquals("Sent before the comments came", ((EditText) host.findViewById(R.id.message_edit_text)).getText().toString());
    // closes the screen, so that it does not answer the later tests' comment events for another article
    host.getSupportFragmentManager().beginTransaction().remove(host.getSupportFragmentManager().findFragmentById(R.id.container_main)).commitNow();
  }

  @Test
  public void repliesToAComment() throws Exception {
    logIn();
    Host host = open();
    // Reply from the sheet puts the chosen comment's author into the reply bar above the field.
    act(host, "Good summary, thanks.", "Reply");
    assertTrue(shown(host.findViewById(R.id.reply_message_layout)).contains("Max"));
    send(host, "A reply to Max");
    waitFor("reply", () -> row(host, "A reply to Max") != null
        && !shown(row(host, "A reply to Max")).contains("Sending…"));
    // The reply row quotes its parent's text, and the reply bar is hidden after sending.
    assertTrue(shown(row(host, "A reply to Max")).contains("Good summary, thanks."));
    assertEquals(View.GONE, host.findViewById(R.id.reply_message_layout).getVisibility());
    CommentsPage page = ApiClient.get("comments/sputnik_en/1001").as(CommentsPage.class);
    // The server lists the new reply last, with the parent id c1, the comment replied to.
    Comment reply = page.getComments().get(page.getComments().size() - 1);
    assertEquals("A reply to Max", reply.getBody());
    assertEquals("c1", reply.getParent().getId());
  }

  @Test
  public void resendsAMessageThatFailedToSend() throws Exception {
    logIn();
    Host host = open();
    // Switched only after open, so the list is loaded and only the send fails.
    PreferenceManager.getDefaultSharedPreferences(host).edit()
        .putString(ApiEngineHelper.KEY_API_BASE_URL, "http://127.0.0.1:1/api/").commit();
    send(host, "Sent while offline");
    waitFor("failed", () -> row(host, "Sent while offline") != null && has(row(host, "Sent while offline"), "Not sent"));
    // The working URL is back before Resend, so the second attempt reaches the server.
    PreferenceManager.getDefaultSharedPreferences(host).edit()
        .putString(ApiEngineHelper.KEY_API_BASE_URL, backend.baseUrl()).commit();
    act(host, "Sent while offline", "Resend");
    waitFor("resent", () -> row(host, "Sent while offline") != null && !has(row(host, "Sent while offline"), "Not sent")
        && !has(row(host, "Sent while offline"), "Sending"));
    assertTrue(ApiClient.get("comments/sputnik_en/1001").body.contains("Sent while offline"));
  }

  @Test
  public void deletesOwnComment() throws Exception {
    logIn();
    Host host = open();
    act(host, "Waiting for more details.", "Delete");
    // The sheet then shows a confirming row, tapped the same way as an action.
    tap(host, "Delete this comment?");
    waitFor("deleted", () -> row(host, "Waiting for more details.") == null);
    assertFalse(ApiClient.get("comments/sputnik_en/1001").body.contains("Waiting for more details."));
  }

  /** An action sheet open while its screen is recreated (as on a rotation) comes back with its comment. */
  @Test
  public void anActionSheetOutlivesARecreatedScreen() throws Exception {
    logIn();
    Host host = open();
    // The sheet is opened by hand, then the activity is recreated while it is showing.
    row(host, "Waiting for more details.").findViewById(R.id.item_comment_body_layout).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    Host again = controller.recreate().get();
    shadowOf(Looper.getMainLooper()).idle();
    // The restored sheet, found again by its tag, still knows its comment: Delete leads to its
    // confirming row.
    tap(again, "Delete");
    assertTrue(shown(((DialogFragment) again.getSupportFragmentManager().findFragmentByTag("ChatCommentsBottomSheetDialog"))
        .requireView()).contains("Delete this comment?"));

    // The recreated fragment loads its comments again before the second round.
    waitFor("comments again", () -> row(again, "Good summary, thanks.") != null);
    row(again, "Good summary, thanks.").findViewById(R.id.item_comment_body_layout).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // The same controller recreates the screen a second time, now with the sheet of a comment by
    // Max open.
    Host third = controller.recreate().get();
    shadowOf(Looper.getMainLooper()).idle();
    tap(third, "Reply");
    assertTrue(shown(third.findViewById(R.id.reply_message_layout)).contains("Max"));
  }

  @Test
  public void reactsToAComment() throws Exception {
    logIn();
    Host host = open();
    row(host, "Good summary, thanks.").findViewById(R.id.item_comment_emotion_button).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(View.VISIBLE, host.findViewById(R.id.item_comment_reactions_layout).getVisibility());
    ReactionsView reactions = host.findViewById(R.id.item_comment_reactions_view);
    // The third child of the reaction picker; the expected server entry below is checked as a
    // literal.
    View wow = reactions.getChildAt(2);
    long now = SystemClock.uptimeMillis();
    // Sent as a touch down and up at (5, 5) inside the child, about 50 ms apart, rather than as a
    // click.
    wow.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
    wow.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    // The count "1" appears on the row and the picker closes.
    waitFor("reaction", () -> shown(row(host, "Good summary, thanks.")).contains("1"));
    assertEquals(View.GONE, host.findViewById(R.id.item_comment_reactions_layout).getVisibility());
    assertTrue(ApiClient.get("comments/sputnik_en/1001/c1").body.contains("{\"type\":20,\"number\":1,\"isMine\":true}"));
  }

  @Test
  public void complainsAboutACommentAndItsAuthor() throws Exception {
    logIn();
    Host host = open();
    // A complaint about a comment removes that comment's row.
    act(host, "Good summary, thanks.", "Complain");
    waitFor("complaint", () -> row(host, "Good summary, thanks.") == null);
    // A complaint about a user removes every comment by that user, here two rows, and leaves a
    // notice in the list.
    act(host, "Waiting for the final communique.", "Complain about the user");
    waitFor("user complaint", () -> row(host, "Waiting for the final communique.") == null
        && row(host, "The second day starts earlier.") == null);
    assertTrue(shown(host.findViewById(R.id.fragment_comments_list)).contains("The comment is hidden after your complaint"));
  }

  @Test
  public void blocksAUserAndHidesAComment() throws Exception {
    logIn();
    Host host = open();
    // Blocking replaces the row by a notice, whose sheet offers unblocking; hiding and showing a
    // comment run the same way.
    act(host, "Good summary, thanks.", "Block the user");
    waitFor("blocked", () -> row(host, "You blocked this user") != null);
    act(host, "You blocked this user", "Unblock the user");
    waitFor("unblocked", () -> !shown(host.findViewById(R.id.fragment_comments_list)).contains("You blocked this user"));
    act(host, "Good summary, thanks.", "Hide the comment");
    waitFor("hidden", () -> row(host, "You hid this comment") != null && row(host, "Good summary, thanks.") == null);
    act(host, "You hid this comment", "Show the comment");
    waitFor("shown again", () -> row(host, "Good summary, thanks.") != null);
  }

  @Test
  public void aFailedLoadIsRetriedAndAClosedChatTakesNoComments() throws Exception {
    logIn();
    java.util.Map<String, String> form = new java.util.HashMap<>();
    form.put("text", "The first comment here");
    // A first comment is posted to article 1002 through the client with the logged-in token, so a
    // later successful load has a row to show.
    assertTrue(ApiClient.post("comments/sputnik_en/1002", form).isOk());
    PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext()).edit()
        .putString(ApiEngineHelper.KEY_API_BASE_URL, "http://127.0.0.1:1/api/").commit();
    Host host = host("1002");
    View reload = host.findViewById(R.id.articlesListRepeat);
    waitFor("reload view", () -> reload.getVisibility() == View.VISIBLE);
    // The working URL is restored before the tap on the reload view, so the retry succeeds and the
    // view goes back to GONE.
    PreferenceManager.getDefaultSharedPreferences(host).edit()
        .putString(ApiEngineHelper.KEY_API_BASE_URL, backend.baseUrl()).commit();
    reload.performClick();
    waitFor("comments", () -> row(host, "The first comment here") != null);
    assertEquals(View.GONE, reload.getVisibility());

    // Article 2001 is a closed chat: the closed notice shows, the send bar is invisible, and the
    // same reload view shows the empty text.
    Host closed = host("2001");
    waitFor("closed chat", () -> closed.findViewById(R.id.chat_closed_layout).getVisibility() == View.VISIBLE);
    assertEquals(View.INVISIBLE, closed.findViewById(R.id.send_message_layout).getVisibility());
    assertTrue(shown(closed.findViewById(R.id.articlesListRepeat)).contains("No comments yet"));
  }

  @Test
  public void loggedOutItShowsTheLoginPromptWhoseLinkOpensLogIn() throws Exception {
    // Still logged out from setUp, so the login prompt takes the place of the send bar.
    Host host = open();
    assertEquals(View.VISIBLE, host.findViewById(R.id.login_layout).getVisibility());
    assertEquals(View.INVISIBLE, host.findViewById(R.id.send_message_layout).getVisibility());
    TextView prompt = host.findViewById(R.id.login_text_view);
    assertEquals("Sign in or register to comment", prompt.getText().toString());
    Spanned text = (Spanned) prompt.getText();
    // The first clickable span of the prompt is the sign-in link; calling its onClick stands for a
    // tap.
    ClickableSpan signIn = text.getSpans(0, text.length(), ClickableSpan.class)[0];
    signIn.onClick(prompt);
    Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
    assertEquals(BestSettingsActivity.class.getName(), intent.getComponent().getClassName());
    // The intent the screen started is run as an activity, which must open on the login fragment.
    BestSettingsActivity settings = Robolectric.buildActivity(BestSettingsActivity.class, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(settings.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FragmentSettingsLogin));
  }
}
