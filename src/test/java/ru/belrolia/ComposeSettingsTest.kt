/*
 * Robolectric tests of SettingsActivityComposable that drive its Compose screens through the
 * semantics tree instead of view ids. One NewsBackend, started from stubs/backend/data, serves the
 * whole class, so server state such as a deleted account stays for later tests; before each test
 * the base URL preference points at it and the login token is set empty. start opens the activity
 * on a screen chosen by the SettingsFragmentId ordinal in "req_code", and idle runs the main
 * looper while replies arrive. nodes gathers semantics nodes from the activity and from a showing
 * dialog, and click and type act on those nodes by text and by order.
 */
package ru.belrolia

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import backend.NewsBackend
import com.LoginTokenStore
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ru.belrolia.composable.settings.SettingsActivityComposable
import ru.belrolia.reader4.ApiEngineHelper
import ru.belrolia.riadata.settings.consts.SettingsFragmentId
import java.io.File
import java.time.Duration

/** SettingsActivityComposable and its Compose screens, against the news backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ComposeSettingsTest {
    companion object {
        private lateinit var backend: NewsBackend

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            backend = NewsBackend.start(0, File("stubs/backend/data"))
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.stop()
    }

    @Before
    fun pointAtBackend() {
        MainThreadBus.rearm()
        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext())
            .edit().putString(ApiEngineHelper.KEY_API_BASE_URL, backend.baseUrl()).commit()
        // The token is set empty rather than cleared, and the tests compare it with "" to tell a
        // logged-out state.
        LoginTokenStore.setLoginToken("")
    }

    private fun start(id: SettingsFragmentId?): Activity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), SettingsActivityComposable::class.java)
        // Without an id no extra is put, and the activity opens on its main settings, as the first
        // test checks.
        if (id != null) intent.putExtra("req_code", id.ordinal)
        return Robolectric.buildActivity(SettingsActivityComposable::class.java, intent).setup().get().also { idle() }
    }

    /** Runs the main looper while the stand-in answers on other threads. */
    private fun idle(until: () -> Boolean = { false }) {
        // Up to 40 rounds, each advancing the looper by 50 ms and sleeping 25 ms of real time: at
        // most 2 s of looper time and 1 s of sleep. The loop ends early once until is true; the
        // default never is, so all 40 rounds run.
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (until()) return
            Thread.sleep(25)
        }
    }

    /**
     * Collects every Compose root under a view; a root is returned as it is, and its children are
     * not searched.
     */
    private fun roots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun nodes(activity: Activity): List<SemanticsNode> {
        // The dialog's decor view, when one is showing, comes before the activity's, so a first
        // match prefers the dialog: the second "Log out" click hits the confirming button, not the
        // screen row.
        val windows = listOfNotNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView) + activity.window.decorView
        // Merged semantics, so a clickable row carries the texts of its children and click can
        // match text and OnClick on one node.
        return windows.flatMap { roots(it) }.flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }
    }

    /**
     * A node's Text property is a list of annotated strings; a node without one gives an empty
     * list.
     */
    private fun SemanticsNode.texts(): List<String> = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    private fun texts(activity: Activity) = nodes(activity).flatMap { it.texts() }

    private fun click(activity: Activity, text: String) {
        // Throws when no clickable node shows the text, which fails the test there.
        val node = nodes(activity).first { n -> n.texts().contains(text) && n.config.getOrNull(SemanticsActions.OnClick) != null }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    private fun type(activity: Activity, vararg values: String) {
        val fields = nodes(activity).filter { it.config.getOrNull(SemanticsActions.SetText) != null }
        // Values go into the text fields in semantics order, the first value into the first field;
        // more values than fields throw.
        values.forEachIndexed { i, v -> fields[i].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(v)) }
        idle()
    }

    @Test
    fun startedByNameShowsTheMainSettings() {
        val activity = start(null)
        assertEquals("Settings", activity.title)
        assertTrue(texts(activity).containsAll(listOf("Personal account", "Notifications", "Support")))
        // logged out, the account row opens the sign-in sheet, whose button starts the sign-in screen
        click(activity, "Personal account")
        click(activity, "Sign in")
        val next = shadowOf(activity).nextStartedActivityForResult
        // Both the request code and the extra must carry the sign-in ordinal.
        assertEquals(SettingsFragmentId.REQUEST_SIGN_IN.ordinal, next.requestCode)
        assertEquals(SettingsFragmentId.REQUEST_SIGN_IN.ordinal, next.intent.getIntExtra("req_code", -1))
    }

    @Test
    fun logsInThenTheAccountScreenShowsTheDetailsAndLogsOut() {
        val login = start(SettingsFragmentId.REQUEST_SIGN_IN)
        type(login, "reader@example.com", "secret123")
        click(login, "Sign in")
        // Sign-in finishes the activity with RESULT_OK once the token is stored.
        idle { login.isFinishing }
        assertTrue(login.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertTrue(LoginTokenStore.getLoginToken().isNotEmpty())

        val account = start(SettingsFragmentId.ACCOUNT)
        idle { texts(account).contains("reader@example.com") }
        assertTrue(texts(account).contains("reader@example.com"))
        // The first tap opens a confirmation, the second confirms it.
        click(account, "Log out")
        click(account, "Log out")
        assertEquals("", LoginTokenStore.getLoginToken())
        assertTrue(account.isFinishing)
    }

    @Test
    fun deletesTheAccount() {
        val login = start(SettingsFragmentId.REQUEST_SIGN_IN)
        type(login, "max@example.com", "maxpass99")
        click(login, "Sign in")
        idle { login.isFinishing }
        val account = start(SettingsFragmentId.ACCOUNT)
        click(account, "Delete account")
        // Confirms the deletion in the dialog that "Delete account" opened.
        click(account, "Delete")
        idle()
        val again = start(SettingsFragmentId.REQUEST_SIGN_IN)
        type(again, "max@example.com", "maxpass99")
        click(again, "Sign in")
        // Signing in with the deleted account must fail: the activity stays and the token stays
        // empty.
        assertFalse(again.isFinishing)
        assertEquals("", LoginTokenStore.getLoginToken())
    }

    @Test
    fun registrationReachesItsSuccessPage() {
        val activity = start(SettingsFragmentId.REQUEST_SIGN_UP)
        type(activity, "new@example.com", "newpass1")
        click(activity, "Sign up")
        idle { texts(activity).contains("Confirm your e-mail") }
        assertTrue(texts(activity).containsAll(listOf("Confirm your e-mail", "new@example.com")))
    }

    @Test
    fun passwordRecoveryReachesItsSuccessPage() {
        val activity = start(SettingsFragmentId.RECOVER_PASSWORD)
        type(activity, "reader@example.com")
        click(activity, "Restore password")
        idle { texts(activity).contains("Confirm your e-mail") }
        assertTrue(texts(activity).containsAll(listOf("Confirm your e-mail", "reader@example.com")))
    }

    @Test
    fun supportSendsAMessageAndRefusesAnEmptyOne() {
        val activity = start(SettingsFragmentId.SUPPORT)
        // With empty fields a send shows no toast.
        click(activity, "Send")
        idle()
        assertEquals(null, ShadowToast.getTextOfLatestToast())
        type(activity, "reader@example.com", "The feed does not refresh")
        click(activity, "Send")
        idle { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Thank you, your feedback was sent", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun notificationSwitchesPersist() {
        // The permission is granted to the application before the screen starts.
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        val activity = start(SettingsFragmentId.NOTIFICATIONS)
        val switches = nodes(activity).filter { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }
        // Every switch on the screen is toggled once; both values are read with a default of true,
        // so only a stored false passes.
        switches.forEach { it.config[SemanticsActions.OnClick].action!!.invoke() }
        idle()
        assertFalse(ApiEngineHelper.getInstance().getBooleanValue("settings_notification", true))
        assertFalse(ApiEngineHelper.getInstance().getBooleanValue("settings_notification_chat", true))
    }
}
