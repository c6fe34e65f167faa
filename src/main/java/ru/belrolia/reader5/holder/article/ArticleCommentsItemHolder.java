/*
 * onBind writes the comments title string followed by the comment count in brackets.
 */
package ru.belrolia.reader5.holder.article;

import android.view.View;
import android.widget.TextView;

import com.BaseViewHolder;
import com.dordeza.sputnik.R;

import ru.belrolia.reader4.data.article.body.CommentsBodyItem;

/** The article's comments entry: how many comments its chat holds. */
public final class ArticleCommentsItemHolder extends BaseViewHolder {
    private final TextView count;

    public ArticleCommentsItemHolder(View view) {
        super(view);
        count = view.findViewById(R.id.comments_count_text_view);
    }

    public void onBind(CommentsBodyItem pData) {
        mCurrentBodyItem = pData;
        // With a count of 12, the text is the title string followed by " (12)".
        count.setText(getCtx().getString(R.string.article_comments_title_text) + " (" + pData.getCount() + ")");
    }
}
