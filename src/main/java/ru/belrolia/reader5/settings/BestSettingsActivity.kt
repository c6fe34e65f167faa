/*
 * Hosts a set of settings screens as fragments in one container and picks the first screen from an
 * integer code carried in the launching intent. Callers start it through runBestSettingsActivity.
 * For the sign-in and sign-up codes it is started for a result, and the outcome comes back as a
 * boolean extra under REQUEST_RESULT_CODE. Observers on the user view model's profile, auth and
 * loading streams react according to the fragment added last: they show messages, switch fragments
 * or finish. The toolbar title follows that last fragment after every back-stack change or
 * configuration change, and avatar images come in through onActivityResult and go to the view
 * model.
 */
package ru.belrolia.reader5.settings

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.view.MenuItem

import androidx.fragment.app.Fragment

import com.ActivityBestSettingsBinding
import com.AnalyticsEvent
import com.Analytics

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import ru.belrolia.reader.R
import ru.belrolia.reader4.ReaderApp
import ru.belrolia.reader5.settings.account.FragmentSettingsAccount
import ru.belrolia.reader5.settings.account.FragmentSettingsAccountDetails
import ru.belrolia.reader5.settings.data.view.LoadingState
import ru.belrolia.reader5.settings.font.FragmentSettingsFont
import ru.belrolia.reader5.settings.login.FragmentSettingsLogin
import ru.belrolia.reader5.settings.main.FragmentSettingsAbout
import ru.belrolia.reader5.settings.main.FragmentSettingsCookiePolicy
import ru.belrolia.reader5.settings.main.FragmentSettingsFeedback
import ru.belrolia.reader5.settings.main.FragmentSettingsPrivacy
import ru.belrolia.reader5.settings.main.FragmentSettingsRules
import ru.belrolia.reader5.settings.main.FragmentSettingsTerms
import ru.belrolia.reader5.settings.main.FragmentSettingsUserLoggedOut
import ru.belrolia.reader5.settings.notification.FragmentSettingsNotificationNews
import ru.belrolia.reader5.settings.passchange.FragmentSettingsPassChange
import ru.belrolia.reader5.settings.recover.FragmentSettingsRecover
import ru.belrolia.reader5.settings.register.FragmentSettingsRegisterFinal
import ru.belrolia.reader5.settings.register.FragmentSettingsRegisterStep1
import ru.belrolia.reader5.settings.register.FragmentSettingsRegisterStep2
import ru.belrolia.reader5.settings.support.FragmentSettingsSupport
import ru.belrolia.reader5.settings.update.FragmentSettingsInfoUpdate
import ru.belrolia.reader5.ui.utils.addFragment
import ru.belrolia.reader5.ui.utils.setBestToolBarFont
import ru.belrolia.utils.social.GoogleAuthSdkWrapper
import ru.belrolia.utils.social.ProviderId

/**
 * Overrides setupHomeFragment and isSignUpRequest from ProfileProviderActivity, so the base class
 * can ask which start screen to build and whether this is a sign-up run.
 */
class BestSettingsActivity : ProfileProviderActivity() {
    companion object {
        /**
         * Extra key for the launch code. getIntentCode reads it with a default of 0, which matches
         * neither request constant, so a missing extra makes setupHomeFragment throw.
         */
        private const val REQUEST_CODE = "req_code"
        /**
         * Key of the boolean extra that setRequestResultAndFinish puts in the result intent.
         */
        const val REQUEST_RESULT_CODE = "result_code"

        /**
         * These two values serve both as the launch code for the first screen and as the request
         * code passed to startActivityForResult.
         */
        const val REQUEST_SIGN_IN = 1027
        const val REQUEST_SIGN_UP = 1028
        /**
         * Compared against the request code in onActivityResult to choose how the returned image
         * is read.
         */
        const val GALLERY_REQUEST_CODE = 1046
        const val REQUEST_CAPTURE_IMAGE = 1047

        /**
         * For example, reqCode 1027 goes to startActivityForResult(act, 1027), so the parent later
         * gets the boolean result. A view id such as accountDetailsBtn goes to plain
         * startActivity, so no result comes back.
         */
        fun runBestSettingsActivity(parent: Activity, reqCode: Int) {
            val act = Intent(parent, BestSettingsActivity::class.java)
            act.putExtra(REQUEST_CODE, reqCode)
            if (REQUEST_SIGN_IN == reqCode || reqCode == REQUEST_SIGN_UP) {
                parent.startActivityForResult(act, reqCode)
            } else {
                parent.startActivity(act)
            }
        }
    }

    /**
     * Set in onCreate before setupToolbar first reads it, and onConfigurationChanged relies on it
     * being already set.
     */
    lateinit var binding: ActivityBestSettingsBinding

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Calls setSupportActionBar again, then reapplies the title, the collapsed app bar and the
        // toolbar font.
        setupToolbar()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resets the flag to false on every creation. The write happens only when the flag was
        // true.
        if (prefs().getBoolean("social_netw_attach_req_flag", false)) {
            prefs().set("social_netw_attach_req_flag", false)
        }
        binding = ActivityBestSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        showLoading(false)
        // A profile emission while a password-change or info-update fragment is on top counts as
        // success: it shows a message and pops back. On the account screens it finishes with true,
        // but only during a sign-in run.
        userViewModel().profileLive.observe(this) {
            when (lastFragment()) {
                is FragmentSettingsPassChange, is FragmentSettingsInfoUpdate -> {
                    showErrMessage(getString(R.string.update_success))
                    onBackPressed()
                }
                is FragmentSettingsAccount, is FragmentSettingsAccountDetails -> {
                    if (isSignInRequest()) {
                        setRequestResultAndFinish(true)
                    }
                }
                else -> {
                }
            }
        }
        // An errors list that is non-null but empty falls into neither branch, so nothing happens.
        // Only the first error's code and status are shown.
        userViewModel().authLive.observe(this) {
            if (it.errors != null) {
                if (!it.errors.isNullOrEmpty()) {
                    showErrMessage("code = ${it.errors!![0].code} status = ${it.errors!![0].status}")
                    if (isSignInRequest() || isSignUpRequest) {
                        setRequestResultAndFinish(false)
                    }
                }
            } else {
                val currentFrag = lastFragment()
                // Once registration step 2 succeeds, the first and second names saved in prefs are
                // sent as a profile update. The account screen then replaces the container and the
                // final screen is added above it, so lastFragment becomes the final screen.
                if (currentFrag is FragmentSettingsRegisterStep2) {
                    userViewModel().userUpdateInfo(
                            prefs().getString("first_user_name", "") as String,
                            prefs().getString("second_user_name", "") as String,
                            null)
                    replaceFragment(R.id.settings, FragmentSettingsAccount())
                    addFragment(R.id.settings, FragmentSettingsRegisterFinal())
                } else if (currentFrag is FragmentSettingsAccountDetails) {
                    setRequestResultAndFinish(false)
                } else if (currentFrag is FragmentSettingsLogin) {
                    if (isSignInRequest() || isSignUpRequest) {
                        // success stays false when the token is null or empty. For sign-in, it is
                        // the result of the synchronous profile fetch, run on the IO dispatcher.
                        // For sign-up it is true without a fetch. For example, a sign-up with a
                        // non-empty token sends analytics and finishes with true.
                        CoroutineScope(Dispatchers.Main).launch {
                            var success = false
                            if (!it.token.isNullOrEmpty()) {
                                withContext(Dispatchers.IO) {
                                    success= if (isSignInRequest()) {
                                        userViewModel().fetchUserProfileSynch()
                                    } else {
                                        true
                                    }
                                }
                            }
                            if (success) {
                                sendAnalyticsEventAuthWith()
                            }
                            setRequestResultAndFinish(success)
                        }
                    }
                }
            }
        }
        // removeAccountCalled is cleared before finish so that it acts only once. Failure messages
        // are not shown while the registration final screen is on top.
        userViewModel().loadingState.observe(this) {
            showLoading(it.status == LoadingState.Status.RUNNING)
            if (userViewModel().removeAccountCalled) {
                userViewModel().removeAccountCalled = false
                finish()
            } else if (lastFragment() !is FragmentSettingsRegisterFinal
                && it.status == LoadingState.Status.FAILED) {
                showErrMessage(it.msg!!)
            }
        }
        setupToolbar()
        supportActionBar?.apply {
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
            setDisplayShowTitleEnabled(true)
        }
        // Runs only on a fresh start, because after recreation the fragment manager restores the
        // fragments on its own.
        if (savedInstanceState == null) {
            setupHomeFragment()
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Keeps the toolbar title in step with the top fragment after each push or pop.
        supportFragmentManager.addOnBackStackChangedListener {
            setupTitle()
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled. Cancelled pickers or sign-in screens are ignored.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // The request code and data are forwarded unchanged to GoogleAuthSdkWrapper.
                2020 -> {
                    GoogleAuthSdkWrapper.onActivityResult(requestCode, resultCode, data!!)
                }
                GALLERY_REQUEST_CODE -> userViewModel().userUpdateAvatar(data!!.data!!)
                REQUEST_CAPTURE_IMAGE -> {
                    // Reads the "data" extra and casts it to Bitmap. If the extra is missing,
                    // nothing is updated.
                    val bm = data?.extras?.get("data")
                    bm?.let {
                        userViewModel().userUpdateAvatar(bm as Bitmap)
                    }
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home/up arrow behaves like the back button.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }

    /**
     * The result code is always RESULT_OK, and success or failure travels only in the boolean
     * extra, so callers must read REQUEST_RESULT_CODE.
     */
    fun setRequestResultAndFinish(result: Boolean) {
        val intent = Intent()
        intent.putExtra(REQUEST_RESULT_CODE, result)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun setupHomeFragment() {
        // Maps the launch code to a first fragment and its title. The code is either a request
        // constant or the id of the view that launched the screen. An unmatched code throws.
        val pair: Pair<Fragment, Int> = when (getIntentCode()) {
            REQUEST_SIGN_IN -> Pair(FragmentSettingsLogin(), R.string.settings_signin)
            REQUEST_SIGN_UP -> Pair(FragmentSettingsRegisterStep1(),
                R.string.settings_registration)
            com.dordeza.sputnik.R.id.accountDetailsBtn ->
                Pair(FragmentSettingsAccountDetails(), R.string.settings_personal_office)
            com.dordeza.sputnik.R.id.fontChangeButton -> Pair(FragmentSettingsFont(), R.string.settings_text_size_title)
            com.dordeza.sputnik.R.id.notificationNewsButton ->
                Pair(FragmentSettingsNotificationNews(),
                    R.string.setting_name_notification_title)
            com.dordeza.sputnik.R.id.settingsAboutMenuButton -> Pair(FragmentSettingsAbout(), R.string.settings_about_title)
            com.dordeza.sputnik.R.id.settingsAgreementMenuButton ->
                Pair(FragmentSettingsTerms(), R.string.settings_agreement_title)
            com.dordeza.sputnik.R.id.settingsCookieButton -> Pair(FragmentSettingsCookiePolicy(), R.string.gdpr_cookie_policy)
            com.dordeza.sputnik.R.id.settingsFeedbackButton -> Pair(FragmentSettingsFeedback(), R.string.settings_feedback)
            com.dordeza.sputnik.R.id.settingsPrivacyButton -> Pair(FragmentSettingsPrivacy(), R.string.settings_privacy_title)
            com.dordeza.sputnik.R.id.settingsRulesMenuButton ->
                Pair(FragmentSettingsRules(), R.string.commenting_rules_screen)
            com.dordeza.sputnik.R.id.settingsSupportMenuButton ->
                Pair(FragmentSettingsSupport(), R.string.settings_title_support)
            else -> throw Exception("fix it ${getIntentCode()} !!!")
        }
        replaceFragment(R.id.settings, pair.first)
        setTitle(pair.second)
    }

    private fun getIntentCode() = intent.getIntExtra(REQUEST_CODE, 0)

    fun isSignInRequest() = getIntentCode() == REQUEST_SIGN_IN

    override val isSignUpRequest get() = getIntentCode() == REQUEST_SIGN_UP

    /**
     * Relies on the fragment list order, so the last element is the fragment added most recently.
     * last() throws on an empty list, and only setupTitle checks for emptiness first.
     */
    private fun lastFragment(): Fragment {
        return supportFragmentManager.fragments.last()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.spCollapsingToolbar.spToolBar)
        setupTitle()
        // Collapses the app bar with animation, so every fragment starts with a compact toolbar.
        binding.spCollapsingToolbar.appBarLayout.setExpanded(false, true)
        binding.spCollapsingToolbar.spToolBar.setBestToolBarFont()
    }

    private fun setupTitle() {
        // Fragments without a branch keep whatever title was set before. The two registration
        // steps format the step title with their step number and a total of 2.
        if (supportFragmentManager.fragments.isNotEmpty()) {
            when (lastFragment()) {
                is FragmentSettingsLogin -> setTitle(R.string.signin_title)
                is FragmentSettingsAccount -> setTitle(R.string.settings_personal_office)
                is FragmentSettingsAccountDetails ->
                    setTitle(R.string.settings_personal_office)
                is FragmentSettingsFeedback ->
                    setTitle(R.string.settings_feedback)
                is FragmentSettingsTerms -> setTitle(R.string.settings_agreement_title)
                is FragmentSettingsFont -> setTitle(R.string.settings_title_font)
                is FragmentSettingsNotificationNews ->
                    setTitle(R.string.setting_name_notification_title)
                is FragmentSettingsAbout -> setTitle(R.string.settings_about_title)
                is FragmentSettingsSupport -> setTitle(R.string.settings_title_support)
                is FragmentSettingsCookiePolicy ->
                    setTitle(R.string.gdpr_cookie_policy)
                is FragmentSettingsRegisterStep1 ->
                    setTitle(String.format(getString(R.string.settings_register_step_title), 1, 2))
                is FragmentSettingsRegisterStep2 ->
                    setTitle(String.format(getString(R.string.settings_register_step_title), 2, 2))
                is FragmentSettingsRegisterFinal -> setTitle(R.string.signin_title)
                is FragmentSettingsUserLoggedOut -> setTitle(R.string.settings_title)
                is FragmentSettingsInfoUpdate -> setTitle(R.string.settings_social_account_info_update)
                is FragmentSettingsRecover -> setTitle(R.string.password_recovery_text)
                is FragmentSettingsPrivacy -> setTitle(R.string.settings_privacy_title)
            }
        }
    }

    /**
     * Builds the analytics label from the provider stored on FragmentSettingsLogin's companion,
     * then clears that provider.
     */
    private fun sendAnalyticsEventAuthWith() {
        // Nothing is sent when no provider was chosen
        val providerIdValue = with(FragmentSettingsLogin.Companion) {
            // Because with is inline, this return leaves sendAnalyticsEventAuthWith itself.
            // Providers outside the four listed still send an event, with an empty label.
            when (providerId ?: return) {
                ProviderId.vkontakte -> "AuthVK"
                ProviderId.facebook -> "AuthFB"
                ProviderId.odnoklassniki -> "AuthOK"
                ProviderId.google -> "AuthGoogle"
                else -> ""
            }.also {
                // Clearing it stops a later login from reporting the same provider again.
                providerId = null
            }
        }

        // Tracks one event under "SettingsScreen" with the label stored under the key
        // AuthorizedWith.
        AnalyticsEvent.Builder()
            .put("AuthorizedWith", providerIdValue)
            .build()
            .run { Analytics.getInstance().track(ReaderApp.getInstance(), "SettingsScreen", this) }
    }

}
