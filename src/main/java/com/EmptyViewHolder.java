package com;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder for a view type the adapters have no row for: an empty view that shows nothing.
 */
public final class EmptyViewHolder extends RecyclerView.ViewHolder {

    public EmptyViewHolder(View itemView) {
        super(itemView);
    }
}
