/*
 * Holder for a space item in the article body; its bind and scheme methods do nothing, so the row
 * shows only its inflated layout.
 */
package ru.belrolia.reader5.holder.article;

import android.view.View;

import com.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

import ru.belrolia.reader4.data.article.body.SpaceItem;

@SuppressWarnings("EmptyMethod")
public final class ArticleSpaceItemHolder extends BaseViewHolder {

    public ArticleSpaceItemHolder(@NotNull View itemView) {
        super(itemView);
    }

    public void onBind(@NotNull SpaceItem spaceItem) {

    }

    @SuppressWarnings({"WeakerAccess", "EmptyMethod"})
    public void setupScheme() {

    }
}
