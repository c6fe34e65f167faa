/*
 * Tests the More tab, the settings screens of BestSettingsActivity and the account flows against a
 * NewsBackend that each test starts fresh, because the tests change and delete accounts. setUp
 * points the API base URL at that backend, selects the "en" edition, loads the auth state from the
 * backend into AuthChecker and clears the login token; tearDown stops the backend and resets the
 * edition and the token. Screens are driven by setting text and clicking, and await then pumps the
 * main looper and lays the window out until a condition holds. The backend is also queried over
 * plain HTTP for the mails and feedback it recorded, which is how the register, recover and
 * support flows are checked. Log-in results, password changes, logout and deletion are all
 * confirmed by calling logIn again afterwards.
 */
package ru.belrolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;
import backend.NewsBackend;
import com.AuthChecker;
import com.LoginTokenStore;
import com.dordeza.sputnik.R;
import com.google.android.material.slider.Slider;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import ru.belrolia.reader4.ApiEngineHelper;
import ru.belrolia.reader4.data.ApiClient;
import ru.belrolia.reader4.data.hs.HsState;
import ru.belrolia.reader5.activity.MainActivity;
import ru.belrolia.reader5.settings.BestSettingsActivity;
import ru.belrolia.reader5.settings.account.FragmentSettingsAccount;
import ru.belrolia.reader5.settings.account.FragmentSettingsAccountDetails;
import ru.belrolia.reader5.settings.font.FragmentSettingsFont;
import ru.belrolia.reader5.settings.login.FragmentSettingsLogin;
import ru.belrolia.reader5.settings.main.FragmentSettingsAbout;
import ru.belrolia.reader5.settings.main.FragmentSettingsCookiePolicy;
import ru.belrolia.reader5.settings.main.FragmentSettingsFeedback;
import ru.belrolia.reader5.settings.main.FragmentSettingsPrivacy;
import ru.belrolia.reader5.settings.main.FragmentSettingsRules;
import ru.belrolia.reader5.settings.main.FragmentSettingsTerms;
import ru.belrolia.reader5.settings.main.FragmentSettingsUserLoggedOut;
import ru.belrolia.reader5.settings.notification.FragmentSettingsNotificationNews;
import ru.belrolia.reader5.settings.register.FragmentSettingsRegisterFinal;
import ru.belrolia.reader5.settings.support.FragmentSettingsSupport;
import ru.belrolia.riadata.core.utils.StarterActivity;
import ru.belrolia.riadata.settings.di.modules.GlobalInjectionsKt;
import ru.belrolia.sp21.ui.activity.EditionActivity;

/** The More tab's settings screens and the account, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
  /**
   * Static so that the static helpers such as get() can reach it; a new instance replaces it in
   * each setUp.
   */
  private static NewsBackend backend;

  @Before
  public void setUp() throws Exception {
    // The bus is rearmed first, before any activity of this test can post to it.
    MainThreadBus.rearm();
    // A fresh stand-in for each test: the tests change and delete its accounts.
    backend = NewsBackend.start(0, new File("stubs/backend/data"));
    PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext()).edit()
        .putString(ApiEngineHelper.KEY_API_BASE_URL, backend.baseUrl()).commit();
    ApiEngineHelper.getInstance().putStringValue("settings_selected_editions", "en");
    // This must come after the base URL is stored, because ApiClient fetches the state from the
    // backend that URL points to and parses it into HsState.
    AuthChecker.setState(ApiClient.get("state?edition=en").as(HsState.class));
    // An empty token means logged out; the tests check this state with isEmpty().
    LoginTokenStore.setLoginToken("");
  }

  @After
  public void tearDown() {
    backend.stop();
    // This resets the edition chosen in setUp so that the next test starts from its own setUp
    // values.
    ApiEngineHelper.getInstance().putStringValue("settings_selected_editions", null);
    LoginTokenStore.setLoginToken("");
  }

  /** Runs the main looper (and lays the activity out) until the condition holds. */
  private static void await(Activity activity, BooleanSupplier condition) throws InterruptedException {
    // This polls at most 400 times, each round advancing the looper clock by 20 ms and sleeping 10
    // ms of real time, which comes to about 8 s of looper time and at least 4 s of wall time
    // before it gives up. The sleep gives other threads real time to run, which the looper clock
    // alone does not.
    for (int i = 0; i < 400; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      View root = activity.getWindow().getDecorView();
      // The whole window is measured and laid out at exactly 480 by 1600 in every round, so
      // conditions that depend on view sizes or on views added later can hold.
      root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
      root.layout(0, 0, 480, 1600);
      if (condition.getAsBoolean()) {
        return;
      }
      Thread.sleep(10);
    }
    // On timeout the message lists the activity's fragments and, for the settings activity, the
    // loading status and message, to show where the flow stopped.
    String state = activity instanceof FragmentActivity ? String.valueOf(((FragmentActivity) activity).getSupportFragmentManager().getFragments()) : "";
    if (activity instanceof BestSettingsActivity) {
      ru.belrolia.reader5.settings.data.view.LoadingState st = ((BestSettingsActivity) activity).userViewModel().getLoadingState().getValue();
      state += " " + (st == null ? null : st.getStatus() + " " + st.getMsg());
    }
    throw new AssertionError("timed out: " + state);
  }

  private static Fragment top(FragmentActivity activity) {
    List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
    // The fragment added last is treated as the one on top; this returns null when there are none.
    return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
  }

  private static ActivityController<MainActivity> moreTab() throws InterruptedException {
    ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
    // This waits for the first fragment before tapping the bottom navigation's More item.
    await(main.get(), () -> top(main.get()) != null);
    main.get().findViewById(R.id.bottom_navigation).findViewById(R.id.page_more).performClick();
    return main;
  }

  /** The settings screen a row of the More tab starts (BestSettingsActivity with the row's code). */
  private static ActivityController<BestSettingsActivity> open(int code) throws InterruptedException {
    // req_code selects which screen opens; callers pass either a REQUEST_ constant or the view id
    // of the More tab row that opens it.
    Intent intent = new Intent(ApplicationProvider.getApplicationContext(), BestSettingsActivity.class)
        .putExtra("req_code", code);
    ActivityController<BestSettingsActivity> settings = Robolectric.buildActivity(BestSettingsActivity.class, intent).setup();
    // This waits until the top fragment has a view, so find() can search inside it.
    await(settings.get(), () -> top(settings.get()) != null && top(settings.get()).getView() != null);
    return settings;
  }

  /** The view on the screen on top (the fragment added last). */
  private static View find(Activity activity, int id) {
    Fragment top = activity instanceof FragmentActivity ? top((FragmentActivity) activity) : null;
    // The search runs in the top fragment's view first, so an id that several stacked screens
    // share resolves to the visible one; otherwise it falls back to the whole activity.
    return top != null && top.getView() != null ? top.getView().findViewById(id) : activity.findViewById(id);
  }

  /**
   * This sets the text directly, without key events; callers idle the main looper afterwards so
   * any work posted by text watchers runs before the next click.
   */
  private static void type(Activity activity, int id, String text) {
    ((TextView) find(activity, id)).setText(text);
  }

  private static void click(Activity activity, int id) {
    View view = find(activity, id);
    // performClick fires the listener even on a disabled view, so this assert catches a button a
    // user could not press; the failure message names the id.
    assertTrue("enabled " + activity.getResources().getResourceEntryName(id), view.isEnabled());
    view.performClick();
  }

  private static void confirmDialog() {
    // The latest dialog must be an AppCompat AlertDialog; its positive button confirms.
    Dialog dialog = ShadowDialog.getLatestDialog();
    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
  }

  private static JsonObject get(String path) throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
    // Responses of 400 and up are read from the error stream. A missing stream or an empty body
    // gives an empty JsonObject.
    try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
      String body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
      return body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
    }
  }

  private static JsonArray mails(String to) throws Exception {
    // Returns the "mails" array that the backend recorded for this recipient.
    return get("mail?to=" + to).getAsJsonArray("mails");
  }

  /** Logs in on the log-in screen; true when the screen finished with success. */
  private static boolean logIn(String email, String password) throws Exception {
    // Each call opens its own log-in screen and destroys it at the end, whatever the outcome.
    ActivityController<BestSettingsActivity> login = open(BestSettingsActivity.REQUEST_SIGN_IN);
    BestSettingsActivity activity = login.get();
    type(activity, R.id.editEmail, email);
    type(activity, R.id.editPassword, password);
    shadowOf(Looper.getMainLooper()).idle();
    click(activity, R.id.loginButton);
    // This waits for either end: success finishes the activity, and failure leaves it open with a
    // FAILED loading state.
    await(activity, () -> activity.isFinishing() || failed(activity));
    // Success needs both the finishing activity and a true result_code in its result intent.
    boolean ok = activity.isFinishing() && shadowOf(activity).getResultIntent().getBooleanExtra("result_code", false);
    login.destroy();
    return ok;
  }

  /** The log-in request ended: loading is over and the view model has its answer. */
  private static boolean backendAnswered(BestSettingsActivity activity) {
    // True once a state exists and it is no longer RUNNING, so it covers both success and failure.
    return activity.userViewModel().getLoadingState().getValue() != null
        && activity.userViewModel().getLoadingState().getValue().getStatus()
        != ru.belrolia.reader5.settings.data.view.LoadingState.Status.RUNNING;
  }

  private static boolean failed(BestSettingsActivity activity) {
    return activity.userViewModel().getLoadingState().getValue() != null
        && activity.userViewModel().getLoadingState().getValue().getStatus()
        == ru.belrolia.reader5.settings.data.view.LoadingState.Status.FAILED;
  }

  private static void logInAs(String email, String password) throws Exception {
    assertTrue(logIn(email, password));
    // A successful log-in must also store a non-empty token.
    assertFalse(LoginTokenStore.getLoginToken().isEmpty());
  }

  @Test
  public void theMoreTabShowsTheSettingsMainScreen() throws Exception {
    ActivityController<MainActivity> main = moreTab();
    // While logged out, the tab shows the logged-out fragment.
    await(main.get(), () -> top(main.get()) instanceof FragmentSettingsUserLoggedOut);
    assertEquals(View.VISIBLE, main.get().findViewById(R.id.settingsPrivacyButton).getVisibility());
    main.destroy();

    // The stored token carries over, so a new MainActivity shows the account fragment with the
    // user's email.
    logInAs("reader@example.com", "secret123");
    ActivityController<MainActivity> loggedIn = moreTab();
    await(loggedIn.get(), () -> top(loggedIn.get()) instanceof FragmentSettingsAccount
        && "reader@example.com".equals(((TextView) loggedIn.get().findViewById(R.id.userEmail)).getText().toString()));
    loggedIn.destroy();
  }

  @Test
  public void eachEntryOfTheMainScreenOpensItsScreen() throws Exception {
    ActivityController<MainActivity> main = moreTab();
    await(main.get(), () -> top(main.get()) instanceof FragmentSettingsUserLoggedOut);
    // rows and screens are paired by index, so both arrays must keep the same length and order.
    int[] rows = {R.id.fontChangeButton, R.id.settingsSupportMenuButton, R.id.notificationNewsButton, R.id.settingsAboutMenuButton,
        R.id.settingsAgreementMenuButton, R.id.settingsPrivacyButton, R.id.settingsCookieButton, R.id.settingsFeedbackButton,
        R.id.settingsRulesMenuButton};
    Class<?>[] screens = {FragmentSettingsFont.class, FragmentSettingsSupport.class, FragmentSettingsNotificationNews.class,
        FragmentSettingsAbout.class, FragmentSettingsTerms.class, FragmentSettingsPrivacy.class, FragmentSettingsCookiePolicy.class,
        FragmentSettingsFeedback.class, FragmentSettingsRules.class};
    for (int i = 0; i < rows.length; i++) {
      main.get().findViewById(rows[i]).performClick();
      // Each click records a started intent on the main activity; that intent is built into the
      // settings screen and then destroyed before the next row.
      Intent next = shadowOf(main.get()).getNextStartedActivity();
      ActivityController<BestSettingsActivity> screen = Robolectric.buildActivity(BestSettingsActivity.class, next).setup();
      await(screen.get(), () -> top(screen.get()) != null);
      assertEquals(screens[i], top(screen.get()).getClass());
      screen.destroy();
    }
    // Sign in: the dialog's two buttons open the log-in and the registration.
    main.get().findViewById(R.id.signInButton).performClick();
    await(main.get(), () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    ShadowDialog.getLatestDialog().findViewById(R.id.loginButton).performClick();
    // The dialog's log-in button starts the settings activity for a result with REQUEST_SIGN_IN.
    assertEquals(BestSettingsActivity.REQUEST_SIGN_IN, shadowOf(main.get()).getNextStartedActivityForResult().requestCode);
    // The edition row asks the application to start the edition picker.
    main.get().findViewById(R.id.editionChange).performClick();
    // The picker is started from the application context after a posted step, so the looper is
    // idled and the intent is read from the application's shadow.
    shadowOf(Looper.getMainLooper()).idle();
    Intent picker = shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext()).getNextStartedActivity();
    assertEquals(EditionActivity.class.getName(), picker.getComponent().getClassName());
    // The picker is started with isRebooting set to true.
    assertTrue(picker.getBooleanExtra("isRebooting", false));
    main.destroy();
  }

  @Test
  public void theFontSizeChangesTheArticleTextSize() throws Exception {
    TextView article = new TextView(ApplicationProvider.getApplicationContext());
    // A plain TextView gets the article style before and after the change, so the two text sizes
    // can be compared.
    GlobalInjectionsKt.applyScaledFont(article, R.style.ArticleSimpleTextView);
    float before = article.getTextSize();
    ActivityController<BestSettingsActivity> font = open(R.id.fontChangeButton);
    Slider slider = font.get().findViewById(R.id.fontSlider);
    // Moving the slider to its maximum must make the next applyScaledFont give a larger size.
    slider.setValue(slider.getValueTo());
    GlobalInjectionsKt.applyScaledFont(article, R.style.ArticleSimpleTextView);
    assertTrue(article.getTextSize() > before);
    font.destroy();
  }

  @Test
  public void theSwitchesOfTheMainScreenPersist() throws Exception {
    ActivityController<MainActivity> main = moreTab();
    await(main.get(), () -> top(main.get()) instanceof FragmentSettingsUserLoggedOut);
    SwitchCompat push = main.get().findViewById(R.id.switchNotificationNewsMain);
    SwitchCompat images = main.get().findViewById(R.id.switchLoadingImage);
    // The starting states are read rather than assumed; after the activity is rebuilt, both
    // switches must show the opposite value.
    boolean pushWas = push.isChecked();
    boolean imagesWas = images.isChecked();
    push.performClick();
    images.performClick();
    main.destroy();
    ActivityController<MainActivity> again = moreTab();
    await(again.get(), () -> top(again.get()) instanceof FragmentSettingsUserLoggedOut);
    assertEquals(!pushWas, ((SwitchCompat) again.get().findViewById(R.id.switchNotificationNewsMain)).isChecked());
    assertEquals(!imagesWas, ((SwitchCompat) again.get().findViewById(R.id.switchLoadingImage)).isChecked());
    // The image switch must also change the value that isLoadingImage() returns.
    assertEquals(!imagesWas, GlobalInjectionsKt.isLoadingImage());
    again.destroy();
  }

  /** A list setting set to an empty list reads back empty, not as the list stored before it. */
  @Test
  public void aListSettingSetEmptyReadsBackEmpty() {
    // A non-empty list is stored first, so an empty read-back shows that the empty list replaced
    // it.
    ru.belrolia.reader5.util.RatingUtilsKt.setAlgorithmToUse(java.util.Arrays.asList(1, 3));
    ru.belrolia.reader5.util.RatingUtilsKt.setAlgorithmToUse(java.util.Collections.emptyList());
    assertTrue(ru.belrolia.reader5.util.RatingUtilsKt.algorithmsToUse().isEmpty());
  }

  @Test
  public void supportSendsTheMessageAndRefusesAnEmptyOne() throws Exception {
    ActivityController<BestSettingsActivity> support = open(R.id.settingsSupportMenuButton);
    BestSettingsActivity activity = support.get();
    type(activity, R.id.editEmail, "reader@example.com");
    type(activity, R.id.editMessage, "");
    shadowOf(Looper.getMainLooper()).idle();
    // With an empty message the send button stays disabled.
    assertFalse(activity.findViewById(R.id.sendFeedbackButton).isEnabled());
    type(activity, R.id.editMessage, "The font is too small");
    shadowOf(Looper.getMainLooper()).idle();
    click(activity, R.id.sendFeedbackButton);
    // This polls the backend's feedback endpoint until a message arrives; get0 is used because a
    // BooleanSupplier cannot throw checked exceptions.
    await(activity, () -> get0("feedback").getAsJsonArray("messages").size() > 0);
    JsonObject kept = get0("feedback").getAsJsonArray("messages").get(0).getAsJsonObject();
    assertEquals("reader@example.com", kept.get("email").getAsString());
    assertTrue(kept.get("body").getAsString().contains("The font is too small"));
    support.destroy();
  }

  private static JsonObject get0(String path) {
    try {
      return get(path);
    } catch (Exception e) {
      // A checked failure is rethrown unchecked so that it surfaces inside await's condition.
      throw new AssertionError(e);
    }
  }

  @Test
  public void logInWithAWrongThenTheRightPassword() throws Exception {
    // A wrong password returns false and leaves the token empty.
    assertFalse(logIn("max@example.com", "wrongpass1"));
    assertTrue(LoginTokenStore.getLoginToken().isEmpty());
    logInAs("max@example.com", "maxpass99");
  }

  @Test
  public void registerANewAccountThenLogInWithIt() throws Exception {
    // Registration has two steps: the names first with continueButton, then email and password
    // with signUpButton.
    ActivityController<BestSettingsActivity> register = open(BestSettingsActivity.REQUEST_SIGN_UP);
    BestSettingsActivity activity = register.get();
    type(activity, R.id.editName, "Nina");
    type(activity, R.id.editSecondName, "North");
    shadowOf(Looper.getMainLooper()).idle();
    click(activity, R.id.continueButton);
    await(activity, () -> activity.findViewById(R.id.signUpButton) != null);
    type(activity, R.id.editEmail, "nina@example.com");
    type(activity, R.id.editPassword, "ninapass1");
    shadowOf(Looper.getMainLooper()).idle();
    click(activity, R.id.signUpButton);
    // This waits for the final screen and for the request to end.
    await(activity, () -> top(activity) instanceof FragmentSettingsRegisterFinal && backendAnswered(activity));
    register.destroy();
    // The confirmation mail's link confirms the account; the names went to it.
    JsonArray mail = mails("nina@example.com");
    // The first mail to the new address must be a confirmation, and its text is a link.
    assertEquals("confirm", mail.get(0).getAsJsonObject().get("kind").getAsString());
    String link = mail.get(0).getAsJsonObject().get("text").getAsString();
    ((HttpURLConnection) new URL(link).openConnection()).getResponseCode();
    // The token is cleared so that logInAs starts from the logged-out state.
    LoginTokenStore.setLoginToken("");
    logInAs("nina@example.com", "ninapass1");
    // The first name given at registration is stored in prefs after the log-in.
    assertEquals("Nina", ru.belrolia.reader5.settings.BestPrefHelperKt.prefs().getString("first_user_name", ""));
  }

  @Test
  public void recoverSendsTheStandInsMail() throws Exception {
    ActivityController<BestSettingsActivity> login = open(BestSettingsActivity.REQUEST_SIGN_IN);
    BestSettingsActivity activity = login.get();
    activity.findViewById(R.id.passRecoverBtn).performClick();
    // Recovery first shows a step with an email field, then after continueButton a second step
    // becomes visible and the backend records a "recover" mail.
    await(activity, () -> activity.findViewById(R.id.containerStep1) != null);
    type(activity, R.id.editEmail, "max@example.com");
    shadowOf(Looper.getMainLooper()).idle();
    click(activity, R.id.continueButton);
    await(activity, () -> find(activity, R.id.containerStep2).getVisibility() == View.VISIBLE);
    assertEquals("recover", mails("max@example.com").get(0).getAsJsonObject().get("kind").getAsString());
    login.destroy();
  }

  /** The account details screen of a logged-in reader. */
  private static ActivityController<BestSettingsActivity> accountDetails(String email, String password) throws Exception {
    logInAs(email, password);
    ActivityController<BestSettingsActivity> details = open(R.id.accountDetailsBtn);
    // open() has already waited for the top fragment's view, so the class can be checked right
    // away; the details request may still be running, hence the wait that follows.
    assertTrue(top(details.get()) instanceof FragmentSettingsAccountDetails);
    await(details.get(), () -> backendAnswered(details.get()));
    return details;
  }

  @Test
  public void accountDetailsEditTheName() throws Exception {
    ActivityController<BestSettingsActivity> details = accountDetails("reader@example.com", "secret123");
    BestSettingsActivity activity = details.get();
    activity.findViewById(R.id.userInfoUpdateButton).performClick();
    await(activity, () -> activity.findViewById(R.id.editName) != null);
    type(activity, R.id.editName, "Anna");
    shadowOf(Looper.getMainLooper()).idle();
    // The name form saves with the same savePassButton id as the password form.
    click(activity, R.id.savePassButton);
    await(activity, () -> top(activity) instanceof FragmentSettingsAccountDetails);
    // The stored name is polled rather than read once after the screen returns.
    await(activity, () -> "Anna".equals(ru.belrolia.reader5.settings.BestPrefHelperKt.prefs().getString("first_user_name", "")));
    details.destroy();
  }

  @Test
  public void accountDetailsChangeThePassword() throws Exception {
    ActivityController<BestSettingsActivity> details = accountDetails("max@example.com", "maxpass99");
    BestSettingsActivity activity = details.get();
    activity.findViewById(R.id.passChangeButton).performClick();
    await(activity, () -> activity.findViewById(R.id.editPassOld) != null);
    type(activity, R.id.editPassOld, "maxpass99");
    type(activity, R.id.editPassNew, "maxpass100");
    shadowOf(Looper.getMainLooper()).idle();
    click(activity, R.id.savePassButton);
    await(activity, () -> top(activity) instanceof FragmentSettingsAccountDetails);
    details.destroy();
    // The token is cleared so that both log-ins below start logged out.
    LoginTokenStore.setLoginToken("");
    // After the change the old password must fail and the new one succeed.
    assertFalse(logIn("max@example.com", "maxpass99"));
    logInAs("max@example.com", "maxpass100");
  }

  @Test
  public void accountDetailsLogOutAndDelete() throws Exception {
    ActivityController<BestSettingsActivity> details = accountDetails("reader@example.com", "secret123");
    details.get().findViewById(R.id.exitAccountButton).performClick();
    // Logging out needs the dialog confirmed; idling then applies the cleared token.
    confirmDialog();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(LoginTokenStore.getLoginToken().isEmpty());
    details.destroy();

    ActivityController<BestSettingsActivity> again = accountDetails("reader@example.com", "secret123");
    again.get().findViewById(R.id.deleteAccountButton).performClick();
    confirmDialog();
    // Deleting finishes the screen and clears the token; afterwards the same credentials must fail
    // to log in. This test's backend is discarded in tearDown, so the deletion does not reach
    // other tests.
    await(again.get(), () -> again.get().isFinishing());
    assertTrue(LoginTokenStore.getLoginToken().isEmpty());
    again.destroy();
    assertFalse(logIn("reader@example.com", "secret123"));
  }
}
