/*
 * A bottom sheet for choosing how the main feed is shown. Its two buttons set menu mode 1 or 2.
 * Each button stores the mode in the feed preferences, posts ChangeMainFeedAppearanceEvent with
 * the same number and then closes the sheet.
 */
package ru.belrolia.reader5.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.BaseBottomSheetDialog
import com.dordeza.sputnik.R
import ru.belrolia.reader4.event.ChangeMainFeedAppearanceEvent
import ru.belrolia.riadata.settings.di.modules.feedPrefs

class ListOfArticlesMenuBottomSheetDialog : BaseBottomSheetDialog() {

    companion object {
        val TAG = "ListOfArticlesMenuBottomSheetDialog"
    }

    override fun getPeekHeight(): Int {
        // The peek height comes from a fixed dimension resource.
        return requireContext().resources.getDimensionPixelSize(R.dimen.bottom_dialog_list_of_articles_menu_height)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        return inflater.inflate(R.layout.fragment_list_of_articles_menu, container, false)
    }

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Mode 1 is written to the preferences before the event is posted. The stored mode and the
        // posted mode are always the same value.
        val onlyTextButton = view.findViewById<View>(R.id.firstButton)
        onlyTextButton.setOnClickListener {
            val feedPrefs = feedPrefs()
            feedPrefs.setMenuMode(1)
            ChangeMainFeedAppearanceEvent(1).post()

            dismiss()
        }

        val onlyIconsButton = view.findViewById<View>(R.id.secondButton)
        // This mirrors the first button, with mode 2 in place of 1.
        onlyIconsButton.setOnClickListener {
            val feedPrefs = feedPrefs()
            feedPrefs.setMenuMode(2)
            ChangeMainFeedAppearanceEvent(2).post()

            dismiss()
        }
    }

    fun show(manager: FragmentManager) {
        // Passes the companion TAG, not the fragment's own tag property.
        super.show(manager, TAG)
    }
}
