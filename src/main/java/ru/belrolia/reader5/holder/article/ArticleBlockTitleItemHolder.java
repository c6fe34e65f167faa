/*
 * onBind writes the block title and then calls setupScheme, which applies the header_2 style to it
 * through applyScaledFont. setupScheme overrides the base holder's hook, so the base class can
 * also call it to apply the style again.
 */
package ru.belrolia.reader5.holder.article;

import android.view.View;
import android.widget.TextView;

import com.BaseViewHolder;
import com.dordeza.sputnik.R;

import ru.belrolia.reader4.data.article.body.TitleItem;
import ru.belrolia.riadata.settings.di.modules.GlobalInjectionsKt;

/** The title of a block inside the body. */
public final class ArticleBlockTitleItemHolder extends BaseViewHolder {
    private final TextView title;

    public ArticleBlockTitleItemHolder(View view) {
        super(view);
        title = view.findViewById(R.id.item_body_block_title_text_view);
    }

    public void onBind(TitleItem pData) {
        mCurrentBodyItem = pData;
        title.setText(pData.getTitle());
        // The style is applied again on every bind, after the text is set.
        setupScheme();
    }

    @Override
    public void setupScheme() {
        GlobalInjectionsKt.applyScaledFont(title, R.style.header_2);
    }
}
