/*
 * Binds an article headline into a single text view and applies the scaled title style again after
 * each bind.
 */
package ru.belrolia.reader5.holder.article;

import android.view.View;
import android.widget.TextView;

import com.dordeza.sputnik.R;
import com.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

import ru.belrolia.reader4.data.article.body.BaseBodyItem;
import ru.belrolia.reader4.data.article.body.HeadlineBodyItem;
import ru.belrolia.riadata.settings.di.modules.GlobalInjectionsKt;

@SuppressWarnings("unused")
public final class ArticleTitleItemHolder extends BaseViewHolder {
    private final TextView title;

    public ArticleTitleItemHolder(View view) {
        super(view);

        title = view.findViewById(R.id.first_item_article_title_value_text_view);
    }

    /**
     * Only a HeadlineBodyItem gives text; any other body item type sets an empty title instead of
     * leaving the recycled row's old text.
     */
    public void onBind(@NotNull BaseBodyItem pData) {
        mCurrentBodyItem = pData;
        String titleText = "";

        if (pData instanceof HeadlineBodyItem) {
            titleText = ((HeadlineBodyItem) pData).getTitle();
        }

        title.setText(titleText);
        // postInvalidate queues a redraw of the whole row through the view's message loop and may
        // be called from any thread.
        itemView.postInvalidate();

        setupScheme();
    }

    @SuppressWarnings({"WeakerAccess", "EmptyMethod"})
    public void setupScheme() {
        GlobalInjectionsKt.applyScaledFont(title, R.style.ArticleTitleTextView);
    }
}
