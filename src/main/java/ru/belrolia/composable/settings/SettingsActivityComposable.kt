/*
 * Shows one settings screen, picked by a SettingsFragmentId that travels in the launching intent.
 * start() puts the id's ordinal into the extras and, for sign-in and sign-up, launches for a
 * result with that ordinal as the request code. onCreate reads the ordinal back, puts the matching
 * fragment into R.id.settings and sets its title. The UserViewModel's loading state drives the
 * progress indicator and error messages. Results that come back to this activity go to the auth or
 * payment handler only when they are RESULT_OK.
 */
package ru.belrolia.composable.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import com.AuthResultHandler
import com.BottomBarController
import com.ActivitySettingsBinding
import com.ExtrasReader
import com.FragmentReplacer
import com.PaymentResultHandler
import com.R
import com.SettingsFragments
import org.koin.android.ext.android.inject
import ru.belrolia.radioSp21.views.setupToolbar
import ru.belrolia.reader5.settings.data.view.LoadingState
import ru.belrolia.riadata.core.di.external.PermissionHelperProvider
import ru.belrolia.riadata.core.di.internal.PermissionHelper
import ru.belrolia.riadata.core.permissionHelper.PermissionHelperImpl
import ru.belrolia.riadata.core.permissionHelper.PermissionRequestCode
import ru.belrolia.riadata.settings.consts.SettingsFragmentId
import ru.belrolia.riadata.settings.di.internal.UserViewModel

class SettingsActivityComposable : ToastAndProgressShowerActivity(), PermissionHelperProvider {

    /**
     * Injected lazily through Koin, so the view model is first resolved when onCreate starts
     * observing it.
     */
    val viewModel by inject<UserViewModel>()

    /** Asks for the notification permission the notifications screen's chat switch needs. */
    private val permissionHelper = PermissionHelperImpl()

    /**
     * Fragments reach the helper registered in onCreate through this.
     */
    override fun permissionHelper(): PermissionHelper = permissionHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the fragment is added below, so a fragment that asks through
        // permissionHelper() finds the callback already registered.
        permissionHelper.registerCallbackIfNeeded(this, PermissionRequestCode.POST_NOTIFICATIONS)
        val binding = ActivitySettingsBinding.inflate(layoutInflater)
        BottomBarController.setup(binding.root)
        setContentView(binding.root)
        setSupportActionBar(binding.appBar.toolbar)
        // Hides the progress indicator until the first loading state arrives.
        showLoading(false)
        binding.appBar.toolbar.setupToolbar()
        // Observed with the activity as lifecycle owner, so updates stop once it is destroyed.
        viewModel.loadingState.observe(this) { onLoadingStateChanged(it) }

        // The action bar cannot be null here because setSupportActionBar ran just above.
        with(supportActionBar!!) {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setDisplayShowTitleEnabled(true)
            setHomeButtonEnabled(true)
        }

        // start() stores the SettingsFragmentId ordinal under "req_code" (started by name with
        // none, the main settings open). values()[...] throws if the ordinal is out of range.
        val reqCodeInt = ExtrasReader.getRequestCode(this)!!
        val reqCode = SettingsFragmentId.values()[reqCodeInt]

        // The fragment shown and the title set below both come from the same reqCode.
        FragmentReplacer.replaceFragment(this, R.id.settings, SettingsFragments.createFragment(reqCode))
        title = SettingsFragments.getTitle(reqCode)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The Up arrow acts like the system back action, going through the dispatcher's
                // handlers.
                onBackPressedDispatcher.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK, and request codes that neither handler claims, are
        // dropped.
        if (resultCode == Activity.RESULT_OK) {
            when {
                AuthResultHandler.isAuthRequest(requestCode) -> AuthResultHandler.handleResult(activity = this, requestCode = requestCode, resultCode = resultCode, data = data!!)
                PaymentResultHandler.isPaymentRequest(requestCode) -> PaymentResultHandler.handleResult(requestCode = requestCode, resultCode = resultCode, data = data)
            }
        }
    }

    companion object {

        fun start(parent: Activity, requestCode: SettingsFragmentId) {
            val starter = Intent(parent, SettingsActivityComposable::class.java)
            starter.putExtra("req_code", requestCode.ordinal)
            when (requestCode) {
                // Only these two ids use the ordinal as a request code, so the parent's
                // onActivityResult can tell which one came back.
                SettingsFragmentId.REQUEST_SIGN_IN, SettingsFragmentId.REQUEST_SIGN_UP -> parent.startActivityForResult(starter, requestCode.ordinal)
                else -> parent.startActivity(starter)
            }
        }

        /**
         * A private extension inside the companion, so it can call the activity's showLoading and
         * showError. RUNNING shows the spinner and every other status hides it. FAILED also shows
         * msg, which must not be null then.
         */
        private fun SettingsActivityComposable.onLoadingStateChanged(loadingState: LoadingState) {
            showLoading(loadingState.status == LoadingState.Status.RUNNING)
            if (loadingState.status == LoadingState.Status.FAILED) {
                showError(loadingState.msg!!)
            }
        }
    }
}
