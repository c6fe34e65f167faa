/*
 * A bottom-sheet base that fixes the expanded height to the peek height, applies the dimmed theme,
 * and reads the user view model from the host activity.
 */
package ru.belrolia.reader5.settings.base

import ru.belrolia.reader.R
import ru.belrolia.reader5.settings.UserProfileApiProvider
import ru.belrolia.reader5.settings.data.view.UserViewModel

abstract class DialogSettingsBase :
    DialogExpandableBase() {

    /**
     * The coordinator height set in onExpanded equals the peek height reported by the sheet
     * fragment.
     */
    override fun getDlgHeight(): Int {
       return getPeekHeight()
    }

    override fun theme(): Int {
        return R.style.DimmedBottomSheetDialogStyle
    }

    fun userViewModel(): UserViewModel {
        return (activity as UserProfileApiProvider).userViewModel()
    }
}
