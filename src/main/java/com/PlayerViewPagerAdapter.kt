/*
 * Gives a ViewPager2 the player screen's pages. pageLimit sets how many are shown, and it can be
 * changed on the adapter.
 */
package com

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import ru.belrolia.sp21.ui.activity.player.PlayerPage0
import ru.belrolia.sp21.ui.activity.player.PlayerPage1
import ru.belrolia.sp21.ui.activity.player.PlayerPage2

/** The player's pages, the first pageLimit of: the cover, the description, the episodes. */
class PlayerViewPagerAdapter(var pageLimit: Int, fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount(): Int = pageLimit

    /**
     * Positions 0 and 1 have their own pages. Every position from 2 up gets a new PlayerPage2, so
     * a pageLimit above 3 repeats it.
     */
    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> PlayerPage0()
        1 -> PlayerPage1()
        else -> PlayerPage2()
    }
}
