/*
 * Shows one switch that reads and edits the stored boolean "settings_notification". onCreateView
 * inflates the layout, then onViewCreated copies the stored value into the switch and attaches a
 * listener that writes each change back.
 */
package ru.belrolia.reader5.settings.notification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import ru.belrolia.reader.R
import ru.belrolia.reader4.ApiEngineHelper
import ru.belrolia.reader5.settings.base.BaseSettingsFragment

class FragmentSettingsNotificationNews : BaseSettingsFragment() {

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // Until a value has been stored, the switch starts on, because true is passed as the
        // default.
        requireView().findViewById<SwitchCompat>(R.id.switchNotificationNewsMain).isChecked =
            ApiEngineHelper.getInstance().getBooleanValue("settings_notification", true)

        requireView().findViewById<SwitchCompat>(R.id.switchNotificationNewsMain).setOnCheckedChangeListener { buttonView, isChecked ->
            ApiEngineHelper.getInstance().putBooleanValue("settings_notification", isChecked)
            // Commit is called right after every put, so each toggle gets its own commit rather
            // than one shared commit when the screen is left.
            ApiEngineHelper.getInstance().commitBooleanDutyValues()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_settings_scr_notification_news, container, false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
