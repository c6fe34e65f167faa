package com

import androidx.fragment.app.FragmentActivity
import org.koin.androidx.fragment.android.KoinFragmentFactory

/** Sets Koin's fragment factory on an activity; called before super.onCreate recreates its fragments. */
object ActivityPreparer {
    @JvmStatic
    fun prepare(activity: FragmentActivity) {
        activity.supportFragmentManager.fragmentFactory = KoinFragmentFactory()
    }
}
