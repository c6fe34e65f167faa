package ru.belrolia.reader5.util

import android.app.Activity
import android.webkit.WebSettings
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import ru.belrolia.reader4.ReaderApp
import ru.belrolia.reader5.settings.setTypefaceInDialog

/** An alert with a title, a message and a positive button that only closes it. */
fun getDlgBuilder(activity: Activity, titleRes: Int, message: String, positiveRes: Int): AlertDialog.Builder =
    AlertDialog.Builder(activity)
        .setTitle(titleRes)
        .setMessage(message)
        .setPositiveButton(positiveRes, null)

/** Asks to confirm: the ok button runs onOk, the cancel button only closes the dialog. */
fun showBestDlg(activity: Activity, titleRes: Int, messageRes: Int, okRes: Int, cancelRes: Int, onOk: () -> Unit) {
    val dlg = AlertDialog.Builder(activity)
        .setTitle(titleRes)
        .setMessage(messageRes)
        .setPositiveButton(okRes) { _, _ -> onOk() }
        .setNegativeButton(cancelRes, null)
        .create()
    dlg.setOnShowListener { dlg.setTypefaceInDialog() }
    dlg.show()
}

/** A dialog with two buttons (later, now); closing it otherwise runs onCancel. */
fun showBlueButtonDlg(activity: Activity, titleRes: Int, messageRes: Int, laterRes: Int, nowRes: Int,
                      onLater: () -> Unit, onNow: () -> Unit, onCancel: () -> Unit) {
    val dlg = AlertDialog.Builder(activity)
        .setTitle(titleRes)
        .setMessage(messageRes)
        .setPositiveButton(nowRes) { _, _ -> onNow() }
        .setNegativeButton(laterRes) { _, _ -> onLater() }
        .setOnCancelListener { onCancel() }
        .create()
    dlg.setOnShowListener { dlg.setTypefaceInDialog() }
    dlg.show()
}

/** Whether Google Play services can be used on this device (for Google sign-in). */
fun isGoogleServicesAvailble(): Boolean =
    GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ReaderApp.getAppContext()) == ConnectionResult.SUCCESS

/** The settings of the app's web pages: scripts and DOM storage on, pages fit the screen. */
fun WebSettings.setupWebViewSettings() {
    javaScriptEnabled = true
    domStorageEnabled = true
    loadWithOverviewMode = true
    useWideViewPort = true
}
