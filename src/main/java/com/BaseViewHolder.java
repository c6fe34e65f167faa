package com;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ru.belrolia.reader4.data.article.IBodyItem;

/**
 * Base of the article body rows: keeps the body item last bound, and setupScheme applies the
 * row's text styles (a row without styles keeps this empty one).
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    protected IBodyItem mCurrentBodyItem;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void setupScheme() {
    }

    /** The row's context. */
    public Context getCtx() {
        return itemView.getContext();
    }
}
