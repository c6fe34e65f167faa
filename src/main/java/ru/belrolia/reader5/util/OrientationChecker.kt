package ru.belrolia.reader5.util

import android.app.Activity
import android.content.pm.ActivityInfo
import com.OrientationLock

/** Holds an activity in portrait where the orientation lock is required. */
object OrientationChecker {
    @JvmStatic
    fun lockIfNeed(activity: Activity) {
        if (OrientationLock.isRequired()) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }
}
