/*
 * Adapter wrapper whose constructor keeps neither argument; getOriginalPosition maps every
 * position to 0, and notifyDataSetChanged does nothing.
 */
package com.dordeza;

import android.support.annotation.NonNull;
import android.widget.Adapter;

import ru.ixviria.ui.UiListView;

public class MoPubAdAdapterWrapper {

    public MoPubAdAdapterWrapper(@NonNull UiListView pUiListView, @NonNull Adapter originalAdapter) {
    }

    public int getOriginalPosition(int pPosition) {
        return 0;
    }

    public void notifyDataSetChanged() {}
}
