/*
 * Contract BaseRefreshingAdapter uses to drive its empty-list placeholder row.
 */
package com.dordeza.adapter;

import android.widget.TextView;

public interface IEmptyViewHolder {
    void setRefreshing(boolean isRefreshing);
    TextView emptyTextView();
}
