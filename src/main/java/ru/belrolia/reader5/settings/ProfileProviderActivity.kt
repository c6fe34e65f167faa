/*
 * Hosts the profile settings screens and serves them through UserProfileApiProvider: the shared
 * UserViewModel, snackbar error messages, a loading indicator and feedback sending. Back presses
 * and the toolbar home arrow share one rule set that looks at the topmost fragment to decide
 * between popping the back stack and closing the activity. Feedback runs in a main-thread
 * coroutine scope that lives as long as the activity. The scope is cancelled in onDestroy.
 */
package ru.belrolia.reader5.settings

import android.view.MenuItem
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import com.UserSession
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.belrolia.reader.R
import ru.belrolia.reader5.activity.NavigationBaseActivity
import ru.belrolia.reader5.settings.account.FragmentSettingsAccount
import ru.belrolia.reader5.settings.data.view.UserViewModel
import ru.belrolia.reader5.settings.login.FragmentSettingsLogin
import ru.belrolia.reader5.settings.main.FragmentSettingsUserLoggedOut
import ru.belrolia.reader5.settings.register.FragmentSettingsRegisterFinal
import ru.belrolia.reader5.settings.support.FeedbackSender
import ru.belrolia.reader5.ui.utils.ResUtilKt.getColorFixed
import ru.belrolia.reader5.ui.utils.changeVisibility
import ru.belrolia.reader5.ui.view.ProgressViewBest

open class ProfileProviderActivity : NavigationBaseActivity(), UserProfileApiProvider {

    private val userViewModel: UserViewModel by viewModel()

    /**
     * Runs on the main thread, so UI calls inside launched jobs need no thread switch; onDestroy
     * cancels it so a pending feedback job stops with the activity.
     */
    private val feedbackScope: CoroutineScope = MainScope()

    override fun onDestroy() {
        feedbackScope.cancel()
        super.onDestroy()
    }

    /**
     * last() throws NoSuchElementException when no fragment is attached, and both onBackPressed
     * and the snackbar action call this.
     */
    private fun lastFragment(): Fragment = supportFragmentManager.fragments.last()

    override fun userViewModel() = userViewModel

    override fun onBackPressed() {
        when {
            // Topmost account, logged-out or (during sign-up) final registration screens close the
            // whole activity instead of returning to the previous fragment; e.g. with
            // FragmentSettingsAccount on top, the pop is followed by finish().
            lastFragment() is FragmentSettingsRegisterFinal && isSignUpRequest
                    || lastFragment() is FragmentSettingsAccount
                    || lastFragment() is FragmentSettingsUserLoggedOut -> {
                supportFragmentManager.popBackStack()
                finish()
            }
            // Any other screen with back-stack entries goes back one step; with none the activity
            // closes.
            supportFragmentManager.backStackEntryCount > 0 -> {
                supportFragmentManager.popBackStack()
            }
            else -> finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        // The toolbar up arrow follows the same back rules.
        android.R.id.home -> {
            onBackPressed()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    /**
     * Empty hook for subclasses to override.
     */
    open fun setupHomeFragment() {}

    override fun showErrMessage(errorParam: String) {
        // Messages arriving while isResumedState() returns false are dropped, not queued.
        if (isResumedState()) {
            val snackbar = Snackbar.make(findViewById<CoordinatorLayout>(R.id.coordinatorLayout), errorParam, Snackbar.LENGTH_LONG)
                .setBackgroundTint(getColorFixed(this@ProfileProviderActivity, R.color.bg_primary))
                .setTextColor(getColorFixed(this@ProfileProviderActivity, R.color.label_primary))
                .setActionTextColor(getColorFixed(this@ProfileProviderActivity, R.color.tint_primary))
                .setAction("Ok") {
                    // Clears the pending social network attach request for users who are not signed in
                    if (UserSession.getToken().isNullOrEmpty() && lastFragment() !is FragmentSettingsLogin) {
                        // Writes only when the flag is currently true.
                        if (prefs().getBoolean("social_netw_attach_req_flag", false)) {
                            prefs().set("social_netw_attach_req_flag", false)
                        }
                    }
                }
            snackbar.config(this@ProfileProviderActivity)
            snackbar.show()
        }
    }

    override fun sendFeedback(email: String, msg: String) {
        // Order matters: show loading, send on the IO dispatcher, hide loading, then on success go
        // back before showing the result; res is read only after withContext returns.
        feedbackScope.launch {
            showLoading(true)
            var res = false
            withContext(Dispatchers.IO) {
                res = FeedbackSender().sendMessage(email, msg)
            }
            showLoading(false)
            val text = if (res) {
                getString(R.string.settings_feedback_successful)
            } else {
                getString(R.string.settings_feedback_failed)
            }
            // Going back first lets the snackbar appear on the screen the user returns to,
            // although onBackPressed may also finish the activity.
            if (res) {
                onBackPressed()
            }
            showErrMessage(text)
        }
    }

    override fun showLoading(show: Boolean) {
        // The safe call turns this into a no-op for layouts without that view.
        findViewById<ProgressViewBest>(R.id.loadingProgressView)?.changeVisibility(show)
    }

    /**
     * Subclasses return true to make back on FragmentSettingsRegisterFinal close the activity.
     */
    open val isSignUpRequest: Boolean
        get() = false
}
