package com

import android.app.Activity
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.lang.ref.WeakReference

/** Keeps the main screen and its bottom bar (weakly) for code that needs them. */
object BottomBarController {
    private var activity: WeakReference<Activity>? = null
    private var navigationView: WeakReference<BottomNavigationView>? = null
    private var screenRoot: WeakReference<View>? = null

    @JvmStatic
    fun attachActivity(activity: Activity) {
        this.activity = WeakReference(activity)
    }

    /** The root view of a screen with no bottom bar of its own (the article screen). */
    @JvmStatic
    fun attach(root: View) {
        screenRoot = WeakReference(root)
    }

    @JvmStatic
    fun attachNavigationView(view: BottomNavigationView) {
        navigationView = WeakReference(view)
    }
}
