package com

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import ru.belrolia.composable.settings.ui.SettingsScreenFragment
import ru.belrolia.composable.settings.ui.account.FragmentSettingsAccountDetailed
import ru.belrolia.radioSp21.settings.account.FragmentSettingsAccount
import ru.belrolia.radioSp21.settings.notifications.FragmentSettingsNotifications
import ru.belrolia.reader.R
import ru.belrolia.reader4.ReaderApp
import ru.belrolia.riadata.settings.consts.SettingsFragmentId

/** The screens of SettingsActivityComposable: the fragment and the title of each SettingsFragmentId. */
object SettingsFragments {
    @JvmStatic
    fun createFragment(id: SettingsFragmentId): Fragment = when (id) {
        SettingsFragmentId.MAIN -> FragmentSettingsAccount()
        SettingsFragmentId.ACCOUNT -> FragmentSettingsAccountDetailed()
        SettingsFragmentId.NOTIFICATIONS -> FragmentSettingsNotifications()
        else -> SettingsScreenFragment.newInstance(id)
    }

    @JvmStatic
    fun getTitle(id: SettingsFragmentId): String = ReaderApp.getInstance().getString(
        when (id) {
            SettingsFragmentId.MAIN -> R.string.settings_title
            SettingsFragmentId.ACCOUNT -> R.string.settings_title_account
            SettingsFragmentId.REQUEST_SIGN_IN -> R.string.signin_title
            SettingsFragmentId.REQUEST_SIGN_UP -> R.string.settings_register_title
            SettingsFragmentId.RECOVER_PASSWORD -> R.string.settings_recover_title
            SettingsFragmentId.SUPPORT -> R.string.settings_title_support
            SettingsFragmentId.NOTIFICATIONS -> R.string.settings_notifications_title
        }
    )
}

/** The request code a settings screen was started with ("req_code"; the main settings when there is none). */
object ExtrasReader {
    @JvmStatic
    fun getRequestCode(activity: Activity): Int? = activity.intent.getIntExtra("req_code", SettingsFragmentId.MAIN.ordinal)
}

object FragmentReplacer {
    @JvmStatic
    fun replaceFragment(activity: FragmentActivity, containerId: Int, fragment: Fragment) {
        activity.supportFragmentManager.beginTransaction().replace(containerId, fragment).commit()
    }
}

/** Results of the social sign-in SDKs; no such SDK is in this build (sign-in services), so no request is theirs. */
object AuthResultHandler {
    @JvmStatic
    fun isAuthRequest(requestCode: Int): Boolean = false

    @JvmStatic
    fun handleResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent) {
    }
}

/** Results of the billing SDK; none is in this build (billing), so no request is a payment. */
object PaymentResultHandler {
    @JvmStatic
    fun isPaymentRequest(requestCode: Int): Boolean = false

    @JvmStatic
    fun handleResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }
}
