/*
 * Font size settings screen that keeps a slider and a switch in step with stored preferences. The
 * slider writes "font_size", restyles two sample text views and passes the current riaFontSize
 * name to ApiEngineHelper. The switch writes "font_size_list". Both controls set
 * riaFontChangedFlag whenever the user changes them.
 */
package ru.belrolia.reader5.settings.font

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import com.google.android.material.slider.Slider
import ru.belrolia.radioSp21.textview.BoldSputnikTextView
import ru.belrolia.radioSp21.textview.RegularTextView
import ru.belrolia.reader.R
import ru.belrolia.reader4.ApiEngineHelper
import ru.belrolia.riadata.settings.di.modules.applyScaledFont
import ru.belrolia.reader5.settings.prefs
import ru.belrolia.reader5.settings.riaFontChangedFlag
import ru.belrolia.reader5.settings.riaFontSize
import ru.belrolia.reader5.settings.set
import ru.belrolia.reader5.settings.base.BaseSettingsFragment

class FragmentSettingsFont : BaseSettingsFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_settings_scr_font, container, false)

    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The stored value is applied before the listener is attached, so restoring it writes
        // nothing back; it defaults to 0.0f when unset.
        requireView().findViewById<Slider>(R.id.fontSlider).value = prefs().getFloat("font_size", 0.0f)
        applyScale()
        requireView().findViewById<Slider>(R.id.fontSlider).apply {
            addOnChangeListener { slider, value, fromUser ->
                prefs()["font_size"] = value
                riaFontChangedFlag = true
                // Runs after the preference write, so the samples are restyled once the new size
                // is stored.
                applyScale()
                // riaFontSize is read after the write above and sent by its name under "FontSize".
                ApiEngineHelper.instance().putStringValue("FontSize", riaFontSize.name)
            }
        }

        // Restored before the listener is attached, so setting isChecked here does not trigger a
        // write.
        requireView().findViewById<SwitchCompat>(R.id.switchFontListSetting).isChecked = prefs().getBoolean("font_size_list", false)
        requireView().findViewById<SwitchCompat>(R.id.switchFontListSetting).setOnCheckedChangeListener { button, isChecked ->
            prefs()["font_size_list"] = isChecked
            // Only the flag is raised, and the samples are not restyled.
            riaFontChangedFlag = true
        }
    }

    /**
     * Reapplies the article title and body styles to the two sample views so they show the current
     * scaled font.
     */
    private fun applyScale() {
        requireView().findViewById<BoldSputnikTextView>(R.id.titleExample).applyScaledFont(R.style.ArticleTitleTextView)
        requireView().findViewById<RegularTextView>(R.id.textExample).applyScaledFont(R.style.ArticleSimpleTextView)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
