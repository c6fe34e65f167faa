/*
 * Shows an article's tag list through a view binding, with the tags label hidden once at
 * construction. Each bind records the item as the current body item and passes it to the tags
 * view.
 */
package ru.belrolia.reader5.holder.article;

import android.view.View;

import com.ArticleTagsBinding;
import com.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

import ru.belrolia.reader4.data.article.body.TagsBodyItem;

public final class ArticleTagsItemHolder extends BaseViewHolder {

    private final ArticleTagsBinding binding;

    public ArticleTagsItemHolder(@NotNull View view) {
        super(view);


        binding = ArticleTagsBinding.bind(view);
        binding.textTagsLabel.setVisibility(View.GONE);
    }

    @SuppressWarnings("WeakerAccess")
    public void onBind(@NotNull TagsBodyItem pData) {
        mCurrentBodyItem = pData;
        binding.tagsView.onBind(pData);

    }

    @SuppressWarnings("unused")
    public void setupScheme() {
    }
}
