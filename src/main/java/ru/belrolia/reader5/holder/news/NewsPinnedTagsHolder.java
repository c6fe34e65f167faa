/*
 * Shows pinned tags in a feed row. The tags view is switched to pinned mode before the tag data is
 * bound. A background view is made invisible in dark mode and visible otherwise.
 */
package ru.belrolia.reader5.holder.news;

import android.view.View;

import com.ChatDraftStore;
import com.dordeza.sputnik.R;
import com.BaseNewsViewHolder;

import org.jetbrains.annotations.NotNull;

import ru.belrolia.reader4.data.article.body.TagsBodyItem;
import ru.belrolia.reader5.ui.view.TagsView;

@SuppressWarnings("DanglingJavadoc")
public final class NewsPinnedTagsHolder extends BaseNewsViewHolder {

    private final TagsView tagsView;
    private final View bgView;


    public NewsPinnedTagsHolder(View view) {
        super(view);

        tagsView = view.findViewById(R.id.item_body_tags_view);
        // findViewById can return null for this id, so each use of bgView checks for null first.
        bgView = view.findViewById(R.id.vertical_ads_card_content_bg_image_view);
    }

    @SuppressWarnings("WeakerAccess")
    public void onBind(@NotNull TagsBodyItem pData) {
        // setPinnedTag comes before onBind, so the pinned mode is already set when the tags are
        // bound.
        tagsView.setPinnedTag();
        tagsView.onBind(pData);

        // INVISIBLE, not GONE, keeps the background's space in the layout, so switching modes does
        // not change the row's measured size.
        if (ChatDraftStore.isDarkMode()) {
            if (bgView != null) bgView.setVisibility(View.INVISIBLE);
        } else {
            if (bgView != null) bgView.setVisibility(View.VISIBLE);
        }
    }


}
