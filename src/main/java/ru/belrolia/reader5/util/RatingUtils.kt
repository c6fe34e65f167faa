/*
 * Defines the preference keys and thresholds for an app-rating prompt, plus accessors that read
 * counters, flags, the last saved version and the enabled algorithm numbers from the preferences
 * returned by prefs(). The only code that writes is in tellMeWhyDlg: each of its three dialog
 * callbacks stores a new algorithm list through setAlgorithmToUse, and algorithmsToUse reads that
 * list back. currentVersionCode asks the package manager for the installed version code.
 */
package ru.belrolia.reader5.util

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import ru.belrolia.reader.R
import ru.belrolia.reader4.ReaderApp
import ru.belrolia.reader5.data.search.getIntList
import ru.belrolia.reader5.settings.BestSettingsActivity
import ru.belrolia.reader5.settings.prefs
import ru.belrolia.reader5.settings.set

const val RATING_ALGORITHM_TO_USE = "algorithm_to_ignore"

const val APP_SESSION_COUNTER = "rating_app_session_counter"
const val APP_SESSION_COUNTER_AFTER_ACTION = "rating_app_session_counter_after_action"
const val APP_SESSIONS_TO_SHOW_DLG = 8
const val HAS_ACTION = "has_action"
const val RATING_TO_SHOW_IF_LIKED = 3

const val RATING_NEED_TO_SHOW_FLAG = "need_to_show_rating_dlg"

const val APP_UPDATE_COUNTER = "rating_app_update_counter"
const val LAST_APP_VERSION = "last_app_version"
const val RATING_TO_SHOW_UPDATES_COUNT = 10

var ratingWillBeShowing = false

// No-op.
fun onAppStart() {
}

// No-op.
fun showRatingDlgIfNeeded(activity: Activity?) {
}

// No-op.
fun onLikeTapped(maxRating: Int, context: Context?) {
}

fun tellMeWhyDlg(activity: Activity) {
    showBlueButtonDlg(activity,
        R.string.feedback_tell_me_why,
        R.string.feedback_reviews_make_us_better,
        R.string.feedback_maybe_latter,
        R.string.feedback_write_now,
        {
            setAlgorithmToUse(arrayListOf(1, 3))
        },
        {
            // Only algorithm 3 stays enabled before the support section of the settings screen
            // opens.
            setAlgorithmToUse(arrayListOf(3))
            BestSettingsActivity.runBestSettingsActivity(activity, com.dordeza.sputnik.R.id.settingsSupportMenuButton)
        },
        { setAlgorithmToUse(arrayListOf(1, 3)) })
}

fun currentVersionCode():Int{
    // Stays 0 when the package lookup throws, so callers get 0 instead of an exception.
    var currentVersionCode = 0
    try {
        val info = ReaderApp.getInstance().packageManager.getPackageInfo(ReaderApp.getInstance().packageName, 0)
        currentVersionCode = info.versionCode
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
    }
    return currentVersionCode
}

fun needToShowRating() = prefs().getBoolean(RATING_NEED_TO_SHOW_FLAG, false)

fun appSessionCount() = prefs().getInt(APP_SESSION_COUNTER, 0)

fun appLastVersionSaved() = prefs().getInt(LAST_APP_VERSION, 0)

/**
 * With no stored list this yields [1, 2, 3]; the cast requires getIntList to return an ArrayList.
 */
fun algorithmsToUse(): ArrayList<Int> = prefs().getIntList(RATING_ALGORITHM_TO_USE, arrayListOf(1, 2, 3)) as ArrayList<Int>

fun appSessionCountAfterAction() = prefs().getInt(APP_SESSION_COUNTER_AFTER_ACTION, 0)

fun hasAction() = prefs().getBoolean(HAS_ACTION, false)

/**
 * The list is written under the same key that algorithmsToUse reads.
 */
fun setAlgorithmToUse(algoUseIndices: List<Int>) {
    prefs().set(RATING_ALGORITHM_TO_USE, algoUseIndices)
}
