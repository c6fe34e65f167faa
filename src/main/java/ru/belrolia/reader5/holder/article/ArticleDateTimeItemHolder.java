/*
 * onBind formats the publication time with getTimeDate and, when there is one, appends the update
 * time after a slash.
 */
package ru.belrolia.reader5.holder.article;

import android.view.View;
import android.widget.TextView;

import com.BaseViewHolder;
import com.dordeza.sputnik.R;

import ru.belrolia.reader4.data.article.body.DateTimeBodyItem;
import ru.belrolia.reader5.util.DateTimeHelperKt;

/** When the article was published, and updated (type 320) when it was. */
public final class ArticleDateTimeItemHolder extends BaseViewHolder {
    private final TextView dateTime;

    public ArticleDateTimeItemHolder(View view) {
        super(view);
        dateTime = view.findViewById(R.id.date_time_text_view);
    }

    public void onBind(DateTimeBodyItem pData) {
        mCurrentBodyItem = pData;
        String text = DateTimeHelperKt.getTimeDate(pData.getPublishedAt());
        // An update time of 0 or less counts as no update, and only the publication time is shown.
        // With both times set, the text reads "<published> / <updated>".
        if (pData.getUpdatedAt() > 0) {
            text += " / " + DateTimeHelperKt.getTimeDate(pData.getUpdatedAt());
        }
        dateTime.setText(text);
    }
}
