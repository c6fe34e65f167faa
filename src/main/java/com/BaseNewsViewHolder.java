package com;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the feed and catalog rows. The adapter hands each row the screen width it lays out for.
 */
public class BaseNewsViewHolder extends RecyclerView.ViewHolder {

    private int screenWidth;

    public BaseNewsViewHolder(View itemView) {
        super(itemView);
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int pWidth) {
        screenWidth = pWidth;
    }
}
