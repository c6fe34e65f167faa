/*
 * Single shared instance that forwards view-type lookup and view-holder creation for articles to
 * NewsAdapter's companion helpers.
 */
package ru.belrolia.reader5.util;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import ru.belrolia.reader5.adapter.NewsAdapter;
import ru.belrolia.riadata.core.model.IArticle;

public final class HolderCreator {
    public static final int $stable = 0;
    public static final HolderCreator INSTANCE = new HolderCreator();
    
    private HolderCreator() {
        super();
    }
    
    /**
     * Возвращает тип представления для статьи.
     */
    public final synchronized int getType(IArticle item) {
        return NewsAdapter.Companion.getItemViewTypeBase(item);
    }
    
    public final synchronized RecyclerView.ViewHolder getHolder(Context ctx, int type) {
        // No parent view is given; both methods are synchronized and so lock on INSTANCE.
        return NewsAdapter.Companion.onCreateViewHolderBase(ctx, null, type, 1);
    }
}
