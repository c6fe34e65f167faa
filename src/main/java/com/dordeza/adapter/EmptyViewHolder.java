/*
 * Holds the placeholder row's message container, text and progress bar, and flips between message
 * and progress bar to show BaseRefreshingAdapter's refresh state.
 */
package com.dordeza.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dordeza.sputnik.R;

public class EmptyViewHolder extends RecyclerView.ViewHolder implements IEmptyViewHolder{

    public TextView emptyText;
    public LinearLayout emptyTextContainer;
    public ProgressBar progress;

    public EmptyViewHolder(View itemView) {
        super(itemView);
        emptyText = (TextView) itemView.findViewById(R.id.empty_text);
        emptyTextContainer = (LinearLayout) itemView.findViewById(R.id.empty_item);
        progress = (ProgressBar) itemView.findViewById(R.id.progress_bar);
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        // INVISIBLE rather than GONE keeps each view's space in the layout while it is hidden.
        emptyTextContainer.setVisibility((isRefreshing) ? View.INVISIBLE : View.VISIBLE);
        progress.setVisibility((isRefreshing) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public TextView emptyTextView() {
        return emptyText;
    }
}
