package com

import android.app.Activity
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.lang.ref.WeakReference

/** Keeps the main screen and its bottom bar (weakly) for code that needs them. */
object BottomBarController {
    private var activity: WeakReference<Activity>? = null
    private var navigationView: WeakReference<BottomNavigationView>? = null

    @JvmStatic
    fun attachActivity(activity: Activity) {
        this.activity = WeakReference(activity)
    }

    @JvmStatic
    fun attachNavigationView(view: BottomNavigationView) {
        navigationView = WeakReference(view)
    }
}
