/*
 * Stand-in for the SuperBottomSheet library's behavior (not served): material's BottomSheetBehavior
 * that cannot be dragged while locked: setDontLock(false) locks it, setDontLock(true) unlocks it.
 */
package com.andrefrsousa.superbottomsheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class LockableBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {
  public void setDontLock(boolean dontLock) {
    setDraggable(dontLock);
  }
}
