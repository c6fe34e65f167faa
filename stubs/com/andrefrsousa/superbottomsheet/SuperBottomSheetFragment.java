/*
 * Stand-in for the SuperBottomSheet library (com.andrefrsousa.superbottomsheet), which no registry
 * serves: a bottom sheet on material's BottomSheetDialogFragment with only the members the app
 * calls. Subclasses give the peek height, the corner radius and whether the sheet opens expanded;
 * onExpanded/onCollapsed follow the sheet's state.
 */
package com.andrefrsousa.superbottomsheet;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public abstract class SuperBottomSheetFragment extends BottomSheetDialogFragment {
  public abstract int getPeekHeight();

  public float getCornerRadius() {
    return 0f;
  }

  public boolean isSheetAlwaysExpanded() {
    return false;
  }

  public void onExpanded() {
  }

  public void onCollapsed() {
  }

  /** The sheet's behavior, or null before the dialog is made. */
  public BottomSheetBehavior<?> getBehavior() {
    Dialog dialog = getDialog();
    return dialog instanceof SuperBottomSheetDialog ? ((SuperBottomSheetDialog) dialog).getBehavior() : null;
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    return new SuperBottomSheetDialog(requireContext(), getTheme(), this);
  }

  @Override
  public void onStart() {
    super.onStart();
    BottomSheetBehavior<?> behavior = getBehavior();
    if (behavior == null) {
      return;
    }
    behavior.setPeekHeight(getPeekHeight());
    behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
      @Override
      public void onStateChanged(@NonNull View sheet, int state) {
        if (state == BottomSheetBehavior.STATE_EXPANDED) {
          onExpanded();
        } else if (state == BottomSheetBehavior.STATE_COLLAPSED) {
          onCollapsed();
        } else if (state == BottomSheetBehavior.STATE_HIDDEN) {
          dismissAllowingStateLoss();
        }
      }

      @Override
      public void onSlide(@NonNull View sheet, float offset) {
      }
    });
    behavior.setState(isSheetAlwaysExpanded() ? BottomSheetBehavior.STATE_EXPANDED : BottomSheetBehavior.STATE_COLLAPSED);
  }
}
