/*
 * Changes the tab label's background drawable and text colour between the selected and unselected
 * styles as the TabLayout reports selection changes. Tabs without a custom view are left alone.
 */
package ru.belrolia.reader5.listener

import com.google.android.material.tabs.TabLayout
import ru.belrolia.radioSp21.textview.SemiBoldTextView
import ru.belrolia.reader.R
import ru.belrolia.reader5.ui.utils.ResUtilKt.getColorFixed
import ru.belrolia.reader5.ui.utils.ResUtilKt.getDrawableFixed

class TabLayoutOnTabSelectedListener() : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) {
        tab.customView?.let {
            val context = it.context
            // The selected style pairs the selected rounded background with the on_surface_font
            // colour; onTabUnselected restores the plain background and the font colour.
            it.findViewById<SemiBoldTextView>(R.id.tabTextView).background = getDrawableFixed(context, R.drawable.tab_layout_rounded_bg_selected)
            it.findViewById<SemiBoldTextView>(R.id.tabTextView).setTextColor(getColorFixed(context, R.color.on_surface_font))
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        tab.customView?.let {
            val context = it.context
            it.findViewById<SemiBoldTextView>(R.id.tabTextView).background = getDrawableFixed(context, R.drawable.tab_layout_rounded_bg)
            it.findViewById<SemiBoldTextView>(R.id.tabTextView).setTextColor(getColorFixed(context, R.color.font))
        }
    }

    /**
     * Reselecting keeps the selected style already applied.
     */
    override fun onTabReselected(tab: TabLayout.Tab) {}
}
