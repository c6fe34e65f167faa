/*
 * Spaces list items with margins set on each item view, chosen by adapter position: the first item
 * gets the margin only in the first slot, the last item only in the second slot, and all other
 * items none.
 */
package ru.belrolia.reader5.decorator;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class TopStoriesDecoration extends BaseDecoration {
    public static final int $stable = 8;

    private final int marginPx;

    public TopStoriesDecoration(int marginPx) {
        super();
        this.marginPx = marginPx;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(outRect, "outRect");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        super.getItemOffsets(outRect, view, parent, state);

        int childPosition = parent.getChildAdapterPosition(view);
        // A one-item list stops here and gets only the first-slot margin. A view without an
        // adapter position (-1) gets zeros unless the item count is 0.
        if (childPosition == 0) {
            setMargins(view, marginPx, 0, 0, 0);
        } else if (childPosition == state.getItemCount() - 1) {
            setMargins(view, 0, marginPx, 0, 0);
        } else {
            setMargins(view, 0, 0, 0, 0);
        }
    }
}
