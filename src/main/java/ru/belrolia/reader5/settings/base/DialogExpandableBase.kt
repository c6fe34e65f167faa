/*
 * Provides a bottom-sheet base that creates its own SuperBottomSheetDialog and keeps a reference
 * to it. When the sheet expands, it resizes the coordinator to the height supplied by the
 * subclass, anchored to the bottom. It also makes the surrounding root cancel the dialog on click
 * and unlocks the sheet behavior. Subclasses supply the height and the theme.
 */
package ru.belrolia.reader5.settings.base

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.andrefrsousa.superbottomsheet.LockableBottomSheetBehavior
import com.andrefrsousa.superbottomsheet.SuperBottomSheetDialog
import com.andrefrsousa.superbottomsheet.SuperBottomSheetFragment
import ru.belrolia.reader.R

abstract class DialogExpandableBase : SuperBottomSheetFragment() {
    
    /**
     * Set only in onCreateDialog; before that, the safe calls in onExpanded do nothing.
     */
    private var superDialog: SuperBottomSheetDialog? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        superDialog = SuperBottomSheetDialog(requireContext(), theme(), this)
        return superDialog as SuperBottomSheetDialog
    }

    override fun onExpanded() {

        // For example, a getDlgHeight of 600 px gives a full-width, 600 px tall coordinator pinned
        // to the parent's bottom edge.
        val linearParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            getDlgHeight())
        linearParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        superDialog?.coordinator?.apply{
            layoutParams = linearParams
        }
        // Tapping outside the sheet content closes the dialog
        superDialog?.rootContainer?.apply {
            // The integer setFocusable overload exists only from API 26, so older devices rely on
            // the boolean setter below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                setFocusable(View.FOCUSABLE)
            isFocusable = true
            isClickable = true
            setOnClickListener {
                superDialog?.cancel()
            }
        }
        (getBehavior() as LockableBottomSheetBehavior<*>?)?.setDontLock(true)
    }

    abstract fun getDlgHeight():Int

    override fun onCollapsed() {
    }

    override fun getCornerRadius(): Float {
        return requireContext().resources.getDimension(R.dimen.corner_radius_img_best)
    }

    override fun isSheetAlwaysExpanded(): Boolean {
        return false
    }

    abstract fun theme():Int

}
