/*
 * Maps a boolean to ToggleableState: true to On, false to Off.
 */
package com;

import androidx.compose.ui.state.ToggleableState;

public abstract class ToggleableStateKt {

   public static final ToggleableState toToggleableState(boolean isCheck) {
      return isCheck ? ToggleableState.On : ToggleableState.Off;
   }
}
