/*
 * Binds a poll body item by handing the data to the poll view found once in the constructor, then
 * calls setupScheme, which does nothing here.
 */
package ru.belrolia.reader5.holder.article;

import android.view.View;

import com.dordeza.sputnik.R;
import com.BaseViewHolder;

import ru.belrolia.reader4.data.article.body.Poll;
import ru.belrolia.reader5.ui.view.PollViewSp21;

@SuppressWarnings("unused")
public class ArticlePollItemHolder extends BaseViewHolder {

    private final PollViewSp21 pollViewSp21;

    public ArticlePollItemHolder(View view) {
        super(view);

        pollViewSp21 = view.findViewById(R.id.item_body_poll_view);

    }

    /**
     * The poll view does all the rendering, and the holder keeps no poll state of its own.
     */
    public void onBind(Poll pData) {
        pollViewSp21.onBind(pData);
        setupScheme();
    }

    @SuppressWarnings({"WeakerAccess", "EmptyMethod"})
    public void setupScheme() {
    }
}
