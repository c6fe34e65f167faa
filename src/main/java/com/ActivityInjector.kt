package com

import android.app.Activity

/**
 * Per-activity injection hook. The activities in this build take their dependencies from Koin
 * lazily (by inject()), so there is nothing to inject up front.
 */
object ActivityInjector {
    @JvmStatic
    fun inject(activity: Activity) {
    }
}
