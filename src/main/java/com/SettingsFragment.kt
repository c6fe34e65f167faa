package com

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dordeza.sputnik.R

/**
 * The More tab. Its settings screens (reader5/settings) are not in this build, so the tab shows
 * only the settings title.
 */
class SettingsFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val title = TextView(inflater.context)
        title.setText(R.string.settings_title)
        return title
    }
}
