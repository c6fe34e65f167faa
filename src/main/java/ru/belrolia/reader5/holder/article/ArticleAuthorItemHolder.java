/*
 * onBind writes the author's name and position, then puts the placeholder into the avatar view.
 * Only when the author has an avatar with a non-empty id does it build that image's address
 * through ApiEngineHelper. ImageLoader then loads the image into the view with rounded display
 * options.
 */
package ru.belrolia.reader5.holder.article;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.BaseViewHolder;
import com.dordeza.sputnik.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import ru.belrolia.reader4.ApiEngineHelper;
import ru.belrolia.reader4.data.article.Author;
import ru.belrolia.reader4.util.imageloader.ImageLoaderHelper;

/** The article's author: name, position and avatar (a placeholder when there is none). */
public final class ArticleAuthorItemHolder extends BaseViewHolder {
    private final ImageView avatar;
    private final TextView name;
    private final TextView position;

    public ArticleAuthorItemHolder(View view) {
        super(view);
        avatar = view.findViewById(R.id.author_avatar_image_view);
        name = view.findViewById(R.id.author_name_text_view);
        position = view.findViewById(R.id.author_position_text_view);
    }

    public void onBind(Author pData) {
        // The bound author is kept in the base holder's current-item field.
        mCurrentBodyItem = pData;
        name.setText(pData.getName());
        position.setText(pData.getPosition());
        // The placeholder is set on every bind, so a reused holder does not keep the previous
        // author's picture when this author has none.
        avatar.setImageResource(R.drawable.avatart_placeholder_quote);
        // A null avatar, or one with an empty id, leaves the placeholder in place.
        if (pData.getAvatar() != null && !TextUtils.isEmpty(pData.getAvatar().getId())) {
            // The address is built from the avatar's issuer, id and etag.
            String url = ApiEngineHelper.getInstance().getImageUrl(getCtx(), pData.getAvatar().getIssuer(),
                    pData.getAvatar().getId(), 0, 0, 100, pData.getAvatar().getEtag());
            ImageLoader.getInstance().displayImage(url, avatar, ImageLoaderHelper.getInstance().getRoundedAvatarImage());
        }
    }
}
