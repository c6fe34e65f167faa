/*
 * Only the first media of the item is shown. Its title becomes the caption, and its image address
 * comes from ApiEngineHelper and is loaded by ImageLoader. The image view's ratio is set once in
 * the constructor and holds for every later bind.
 */
package ru.belrolia.reader5.holder.article;

import android.view.View;
import android.widget.TextView;

import com.BaseViewHolder;
import com.dordeza.sputnik.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import ru.belrolia.reader4.ApiEngineHelper;
import ru.belrolia.reader4.data.article.Media;
import ru.belrolia.reader4.data.article.body.BodyItem;
import ru.belrolia.reader4.util.imageloader.ImageLoaderHelper;
import ru.belrolia.reader5.ui.view.RoundedImageView;

/** An animated image (gif) of the article, with its caption. */
public final class ArticleGifItemHolder extends BaseViewHolder {
    private final RoundedImageView imageView;
    private final TextView description;

    public ArticleGifItemHolder(View view) {
        super(view);
        imageView = view.findViewById(R.id.gif_image_view);
        description = view.findViewById(R.id.gif_description_text_view);
        // The ratio 1.5 is set here once for every gif this holder shows.
        imageView.setRatio(1.5);
    }

    public void onBind(BodyItem pData) {
        mCurrentBodyItem = pData;
        // A null or empty media list counts as no media. With several media, only the first is
        // used.
        Media media = pData.getMedias() != null && !pData.getMedias().isEmpty() ? pData.getMedias().get(0) : null;
        // Without media, the caption is emptied.
        description.setText(media != null ? media.getTitle() : "");
        if (media != null) {
            // The address is built from the media's issuer, id and etag.
            String url = ApiEngineHelper.getInstance().getImageUrl(getCtx(), media.getIssuer(), media.getId(),
                    0, 0, 100, media.getEtag());
            ImageLoader.getInstance().displayImage(url, imageView, ImageLoaderHelper.getInstance().getConfigArticleImage());
        } else {
            // Without media, any pending load for this view is cancelled and the image is cleared,
            // so a reused holder does not show the previous gif.
            ImageLoader.getInstance().cancelDisplayTask(imageView);
            imageView.setImageDrawable(null);
        }
    }
}
