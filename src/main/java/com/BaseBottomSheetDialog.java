/*
 * Makes each bottom-sheet subclass open collapsed at the height its getPeekHeight returns.
 */
package com;

import android.app.Dialog;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet that opens at the height its subclass gives in getPeekHeight.
 */
public abstract class BaseBottomSheetDialog extends BottomSheetDialogFragment {

    public abstract int getPeekHeight();

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // This is applied at every start, after super.onStart, and only when the dialog is a
        // BottomSheetDialog; any other dialog is left as it is.
        if (dialog instanceof BottomSheetDialog) {
            BottomSheetBehavior<?> behavior = ((BottomSheetDialog) dialog).getBehavior();
            behavior.setPeekHeight(getPeekHeight());
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }
}
