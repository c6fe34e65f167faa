/*
 * Tells a GridLayoutManager how many columns each adapter position occupies, based on the
 * adapter's view type at that position.
 */
package ru.belrolia.reader5.ui.utils;

import androidx.recyclerview.widget.GridLayoutManager;

import ru.belrolia.reader5.adapter.ListOfArticlesAdapter;

public final class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private final ListOfArticlesAdapter adapter;
    private final int maxNumberColumns;

    public GridSpanSizeLookup(ListOfArticlesAdapter adapter, int maxNumberColumns) {
        this.adapter = adapter;
        this.maxNumberColumns = maxNumberColumns;
    }

    @Override
    public int getSpanSize(int position) {
        int viewType = adapter.getItemViewType(position);
        // These view types span the full row
        switch (viewType) {
            case 20:
            case 30:
            case 35:
            case 110:
            case 200:
            case 220:
                // Example: with maxNumberColumns 3, view type 20 takes all 3 columns, while any
                // unlisted type, such as 10, takes 1.
                return maxNumberColumns;

            default:
                return 1;
        }
    }
}
