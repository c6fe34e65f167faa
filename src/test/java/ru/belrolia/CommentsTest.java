package ru.belrolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import backend.NewsBackend;

import com.CommentsFragment;
import com.LoadStateTask;
import com.LoginTokenStore;
import com.dordeza.sputnik.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.belrolia.reader4.ApiEngineHelper;
import ru.belrolia.reader4.data.ApiClient;
import ru.belrolia.reader4.ui.view.ReactionsView;
import ru.belrolia.reader5.settings.BestPrefHelperKt;
import ru.belrolia.reader5.settings.data.repo.UserRepository;

/** The comments screen of an article against the backend stand-in, hosted as the main screen hosts its tabs. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {
  private NewsBackend backend;

  /** A plain host with the main screen's container. */
  public static class Host extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
      setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
      super.onCreate(savedInstanceState);
      FrameLayout container = new FrameLayout(this);
      container.setId(R.id.container_main);
      setContentView(container);
    }
  }

  @Before
  public void setUp() throws Exception {
    backend = NewsBackend.start(0, new File("stubs/backend/data"));
    PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext()).edit()
        .putString(ApiEngineHelper.KEY_API_BASE_URL, backend.baseUrl()).commit();
    ApiEngineHelper.getInstance().putStringValue("settings_selected_editions", "en");
    new LoadStateTask().runNow();
    LoginTokenStore.setLoginToken(null);
  }

  @After
  public void tearDown() {
    backend.stop();
  }

  private static void logIn() throws Exception {
    UserRepository users = GlobalContext.INSTANCE.get().get(
        kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(UserRepository.class), null, null);
    LoginTokenStore.setLoginToken(users.authUserProfile("sputnik_en", "reader@example.com", "secret123").execute().body().getToken());
    BestPrefHelperKt.prefs().edit().putString("user_id", "u1").putString("user_name", "Reader").commit();
  }

  private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 500; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean()) {
        return;
      }
      Thread.sleep(10);
    }
    throw new AssertionError("timed out: " + what);
  }

  private static void texts(View v, List<String> out) {
    if (v.getVisibility() != View.VISIBLE) {
      return;
    }
    if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
      out.add(((TextView) v).getText().toString());
    }
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        texts(((ViewGroup) v).getChildAt(i), out);
      }
    }
  }

  private static List<String> shown(View root) {
    List<String> out = new ArrayList<>();
    texts(root, out);
    return out;
  }

  /** Opens the comments of article 1001 and waits until its newest comment is listed. */
  private static Host open() throws Exception {
    Bundle args = new Bundle();
    args.putString("ArticleId", "1001");
    args.putString("Issuer", "sputnik_en");
    CommentsFragment fragment = new CommentsFragment();
    fragment.setArguments(args);
    Host host = Robolectric.buildActivity(Host.class).setup().get();
    host.getSupportFragmentManager().beginTransaction().replace(R.id.container_main, fragment).commitNow();
    RecyclerView list = host.findViewById(R.id.fragment_comments_list);
    waitFor("comments", () -> list.getAdapter().getItemCount() > 20);
    list.scrollToPosition(list.getAdapter().getItemCount() - 1);
    waitFor("newest comment", () -> row(host, "Waiting for more details.") != null);
    return host;
  }

  /** The comment row that shows a text, scrolling the list to it. */
  private static View row(Host host, String text) {
    RecyclerView list = host.findViewById(R.id.fragment_comments_list);
    for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
      list.scrollToPosition(i);
      shadowOf(Looper.getMainLooper()).idle();
      RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
      if (holder != null && shown(holder.itemView).contains(text)) {
        return holder.itemView;
      }
    }
    return null;
  }

  private static void send(Host host, String text) {
    ((EditText) host.findViewById(R.id.message_edit_text)).setText(text);
    host.findViewById(R.id.send_message_button).performClick();
  }

  /** Taps a comment, then the row of its action sheet that has the text. */
  private static void act(Host host, String comment, String action) throws Exception {
    row(host, comment).findViewById(R.id.item_comment_body_layout).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    DialogFragment sheet = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("ChatCommentsBottomSheetDialog");
    List<View> found = new ArrayList<>();
    sheet.requireView().findViewsWithText((ArrayList<View>) (List<?>) found, action, View.FIND_VIEWS_WITH_TEXT);
    View item = found.get(0);
    (item.hasOnClickListeners() ? item : (View) item.getParent()).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void listsTheNewestCommentsAndLoadsTheOlderPage() throws Exception {
    Host host = open();
    RecyclerView list = host.findViewById(R.id.fragment_comments_list);
    assertEquals(null, row(host, "The schedule for tomorrow looks busy."));
    int shownBefore = list.getAdapter().getItemCount();
    row(host, "Earlier comments").performClick();
    waitFor("older page", () -> list.getAdapter().getItemCount() > shownBefore);
    assertTrue(row(host, "The schedule for tomorrow looks busy.") != null);
    assertEquals(null, row(host, "Earlier comments"));
  }

  @Test
  public void sendsAMessageButNotAnEmptyOne() throws Exception {
    logIn();
    Host host = open();
    View button = host.findViewById(R.id.send_message_button);
    assertFalse(button.isEnabled());
    send(host, "");
    send(host, "Sent from the comments screen");
    waitFor("sent", () -> row(host, "Sent from the comments screen") != null
        && !shown(row(host, "Sent from the comments screen")).contains("Sending…"));
    assertEquals("", ((EditText) host.findViewById(R.id.message_edit_text)).getText().toString());
    String listed = ApiClient.get("comments/sputnik_en/1001").body;
    assertTrue(listed.contains("Sent from the comments screen"));
    assertEquals(listed.indexOf("\"body\":\"\""), -1);
  }
}
