package com

import android.app.Activity
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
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

    /** The article screen's root: as setup, a screen without the app's bottom bar. */
    @JvmStatic
    fun attach(root: View) = setup(root)

    @JvmStatic
    fun attachNavigationView(view: BottomNavigationView) {
        navigationView = WeakReference(view)
    }

    /** A screen without the app's bottom bar: its root keeps clear of the system's navigation bar. */
    @JvmStatic
    fun setup(root: View) {
        ViewCompat.setOnApplyWindowInsetsListener(root) { view, insets ->
            view.updatePadding(bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom)
            insets
        }
    }
}
