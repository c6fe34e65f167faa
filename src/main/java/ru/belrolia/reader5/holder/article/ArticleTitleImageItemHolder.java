/*
 * Shows the first media item of an article body item in a frame layout by calling a pager adapter
 * directly rather than through a pager. The adapter is built once per holder with a null second
 * argument. Each bind replaces its media with a one-item list, passes the full article data along,
 * and asks it to instantiate position 0 into the frame.
 */
package ru.belrolia.reader5.holder.article;

import android.view.View;
import android.widget.FrameLayout;

import com.dordeza.sputnik.R;
import com.BaseViewHolder;

import java.util.ArrayList;

import ru.belrolia.reader4.data.article.IBodyItem;
import ru.belrolia.reader4.data.article.body.BodyItem;
import ru.belrolia.reader5.adapter.FirstItemEnclosurePagerAdapter;

@SuppressWarnings("unused")
public final class ArticleTitleImageItemHolder extends BaseViewHolder {
    private final FrameLayout frameLayout;
    private FirstItemEnclosurePagerAdapter adapter;

    public ArticleTitleImageItemHolder(View view) {
        super(view);

        frameLayout = view.findViewById(R.id.item_article_image_title_frame_layout);
        adapter = new FirstItemEnclosurePagerAdapter(view.getContext(), null);
    }

    /**
     * When the media list is null or empty, nothing is set or instantiated, so the frame keeps
     * whatever it already contains.
     */
    public void onBind(BodyItem pData, ArrayList<IBodyItem> mFullData) {
        ArrayList mediaItems = pData.getMedias();

        if (mediaItems != null && !mediaItems.isEmpty()) {
            // Only the first media item is shown in the title frame
            ArrayList newItems = new ArrayList<>();
            newItems.add(mediaItems.get(0));

            adapter.setMedia(newItems, mFullData);
            adapter.instantiateItem(frameLayout, 0);
        }

        setupScheme();
    }

    @SuppressWarnings({"WeakerAccess", "EmptyMethod"})
    public void setupScheme() {

    }

    @SuppressWarnings({"WeakerAccess", "EmptyMethod"})
    private void setupTypefaceSize() {
    }

    public void changeSelectedMediaPos(int newPos) {
    }
}
