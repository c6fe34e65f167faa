/*
 * Receives a View once it is available to the implementer.
 */
package com;

import android.view.View;

public interface ViewCallback {
   void onViewAvailable(View view);
}
