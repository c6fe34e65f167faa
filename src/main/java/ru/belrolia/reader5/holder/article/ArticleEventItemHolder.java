/*
 * onBind writes the event's title and place as they are, and formats its date with getTimeDate,
 * the same helper the date-time row uses.
 */
package ru.belrolia.reader5.holder.article;

import android.view.View;
import android.widget.TextView;

import com.BaseViewHolder;
import com.dordeza.sputnik.R;

import ru.belrolia.reader4.data.article.body.EventBodyItem;
import ru.belrolia.reader5.util.DateTimeHelperKt;

/** An event the article announces: its title, date and place. */
public final class ArticleEventItemHolder extends BaseViewHolder {
    private final TextView title;
    private final TextView date;
    private final TextView place;

    public ArticleEventItemHolder(View view) {
        super(view);
        title = view.findViewById(R.id.event_title_text_view);
        date = view.findViewById(R.id.event_date_text_view);
        place = view.findViewById(R.id.event_place_text_view);
    }

    public void onBind(EventBodyItem pData) {
        mCurrentBodyItem = pData;
        title.setText(pData.getTitle());
        // The date goes through getTimeDate rather than being shown raw.
        date.setText(DateTimeHelperKt.getTimeDate(pData.getDate()));
        place.setText(pData.getPlace());
    }
}
