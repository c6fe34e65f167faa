/*
 * Spaces list items with margins set on each item view, chosen by the view's adapter position. The
 * first item gets the full margin and then half, the last item gets half and then full, and every
 * other item gets half and half. The last two margin slots are always 0.
 */
package ru.belrolia.reader5.decorator;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class HeadlineDecoration extends BaseDecoration {
    public static final int $stable = 8;

    private final int marginPx;
    private final int halfMarginPx;

    public HeadlineDecoration(int marginPx) {
        super();
        this.marginPx = marginPx;
        // Integer division: a margin of 16 gives 8, and an odd 15 gives 7.
        this.halfMarginPx = marginPx / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(outRect, "outRect");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        super.getItemOffsets(outRect, view, parent, state);

        int childPosition = parent.getChildAdapterPosition(view);
        // A one-item list takes this branch first, so its single item gets the full margin and
        // then half.
        if (childPosition == 0) {
            setMargins(view, marginPx, halfMarginPx, 0, 0);
        } else if (childPosition == state.getItemCount() - 1) {
            setMargins(view, halfMarginPx, marginPx, 0, 0);
        } else {
            setMargins(view, halfMarginPx, halfMarginPx, 0, 0);
        }
    }
}
