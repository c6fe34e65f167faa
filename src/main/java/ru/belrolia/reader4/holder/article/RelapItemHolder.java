/*
 * Binds one similar-article or ad item into a row with an image, a title, an ads label and a
 * bottom padding view. When the item differs from the one shown before, onBind reports view and
 * visibility to RelapWrap, then stores the item in mData. The image click listener set up in the
 * constructor reads mData at tap time. Ads open their URL directly, while article items are handed
 * to the hosting activity as a LinkedArticleItem.
 */
package ru.belrolia.reader4.holder.article;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.u2bd;

import com.ArticleSelectionListener;
import com.BaseViewHolder;
import com.ContextHelper;
import com.dordeza.sputnik.R;
import com.FontSizeHelper;
import com.LinkOpener;
import com.ThemeColors;
import com.TypefaceProvider;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import ru.belrolia.reader4.ApiEngineHelper;
import ru.belrolia.reader4.ReaderApp;
import ru.belrolia.reader4.data.article.body.BaseSimilarRelapItem;
import ru.belrolia.reader4.data.article.body.LinkedArticleItem;
import ru.belrolia.reader4.data.article.body.RelapAdsItem;
import ru.belrolia.reader4.data.article.body.RelapArticleItem;
import ru.belrolia.reader4.relap.RelapWrap;
import ru.belrolia.reader4.ui.view.ScaledImageView;
import ru.belrolia.reader4.util.imageloader.ImageLoaderHelper;

public class RelapItemHolder extends BaseViewHolder {
  private final View bottomPadding;
  private final TextView description;
  private final ImageView image;
  private final TextView ads;
  private BaseSimilarRelapItem mData;

  public RelapItemHolder(View itemView) {
    super(itemView);

    ads = (TextView)itemView.findViewById(R.id.item_body_relap_ads_text_view);
    ads.setTypeface(TypefaceProvider.getInstance().getRegularTypeface());

    bottomPadding = itemView.findViewById(R.id.item_body_relap_bottom_padding_view);

    description = (TextView)itemView.findViewById(R.id.item_body_relap_description_text_view);
    description.setTypeface(TypefaceProvider.getInstance().getLightTypeface());

    image = (ImageView) itemView.findViewById(R.id.item_body_relap_image_view);
    // Only the image takes taps. The listener reads mData when tapped, so it follows the item
    // bound last and does nothing before the first onBind.
    image.setClickable(true);
    image.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mData != null) {
          if (mData instanceof RelapAdsItem) {
            // The ad's click and hit are registered only when LinkOpener reports that it opened
            // the URL.
            if (LinkOpener.openUrl(itemView.getContext(), mData.getSimilarArticle().getSimilarUrl())) {
              RelapWrap.registerClick(mData.getSimilarArticle(), mData.getSimilarArticle().getParentUrl());
              RelapWrap.registerHit(mData.getSimilarArticle(), mData.getSimilarArticle().getParentUrl());
            }
          } else {
            // Below, this activity is cast to ArticleSelectionListener, so the hosting activity
            // must implement that interface or a ClassCastException is thrown.
            u2bd listener =  ContextHelper.getActivity(itemView.getContext());
            // An article item with an empty id or URL is ignored entirely, and no click or hit is
            // registered for it.
            if (mData instanceof RelapArticleItem && !TextUtils.isEmpty(mData.getSimilarArticle().getArticleId()) && !TextUtils.isEmpty(mData.getSimilarArticle().getSimilarUrl())) {
              RelapWrap.registerClick(mData.getSimilarArticle(), mData.getSimilarArticle().getParentUrl());
              RelapWrap.registerHit(mData.getSimilarArticle(), mData.getSimilarArticle().getParentUrl());

              LinkedArticleItem item = new LinkedArticleItem();
              item.setId(mData.getSimilarArticle().getArticleId());
              // Every item linked from here gets this fixed issuer string.
              item.setIssuer("rian");
              item.setUrl(mData.getSimilarArticle().getSimilarUrl());

              item.setTitle(mData.getSimilarArticle().getTitle());

              // This checks getLinkedArticleId rather than the id passed to setId; the article is
              // marked opened only when that value is non-empty.
              if (!TextUtils.isEmpty(item.getLinkedArticleId())) {
                ApiEngineHelper.getInstance().setArticleAsOpened(ReaderApp.getInstance(), item.getLinkedArticleId());
              }

              ((ArticleSelectionListener) listener).selected(item);
            }
          }
        }
      }
    });
  }

  /**
   * The font size setting is a percentage that defaults to 100. The title and the ads label are
   * scaled from their dimension resources and set in pixels, because getDimension already returns
   * pixels.
   */
  private void setupTypefaceSize() {
    int sizePercent =  ApiEngineHelper.getInstance().getIntValue("settings_font_size", 100);

    float titleFontSize = FontSizeHelper.scaleSize(sizePercent, ctx.getResources().getDimension(R.dimen.text_size_news_title));
    description.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFontSize);

    float commonFontSize = FontSizeHelper.scaleSize(sizePercent, ctx.getResources().getDimension(R.dimen.text_size_news_date_time));
    ads.setTextSize(TypedValue.COMPLEX_UNIT_PX, commonFontSize);
  }

  public void onBind(BaseSimilarRelapItem item) {
    // Tracking fires only when the new item is not equal to the previous one, so rebinding the
    // same item does not count again. registerView runs only for the item flagged as first.
    if (mData == null || !mData.equals(item)) {
      if (item.isTheFirstOne()) {
        RelapWrap.registerView(item.getSimilarArticle(), item.getSimilarArticle().getParentUrl());
      }
      RelapWrap.registerItemVisible(item.getSimilarArticle(), item.getSimilarArticle().getParentUrl());
    }

    mData = item;
    // The bottom padding appears only under the item flagged as last.
    if (mData.isTheLastOne()) {
      bottomPadding.setVisibility(View.VISIBLE);
    } else {
      bottomPadding.setVisibility(View.GONE);
    }

    // An empty title clears the text but leaves the view's visibility as it was.
    if (!TextUtils.isEmpty(mData.getSimilarArticle().getTitle())) {
      description.setVisibility(View.VISIBLE);
      description.setText(mData.getSimilarArticle().getTitle());
    } else {
      description.setText("");
    }

    if (mData instanceof RelapAdsItem) {
      ads.setVisibility(View.VISIBLE);
    } else {
      ads.setVisibility(View.GONE);
    }

    // Colours and font sizes are reapplied on every bind, so a changed theme or size setting shows
    // on the next bind.
    setupScheme();
    setupTypefaceSize();

    ((ScaledImageView)image).setRatio(1.5);

    // When image loading is switched off, the disk cache is asked for this URL. useCache becomes
    // true only if a file is returned and it exists. For example, with loading off and a cached
    // file present, the image still shows; with no file, the image is cleared.
    boolean downloadImages = ApiEngineHelper.getInstance().getBooleanValue("settings_loading_image", true);
    boolean useCache = false;
    if (!downloadImages) {
      DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
      File img = diskCache.get(mData.getSimilarArticle().getImageUrl());
      if (img != null) {
        useCache = img.exists();
      }
    }

    // Ads always show their image; other items only when downloading is on or the image is cached
    if (mData instanceof RelapAdsItem || (downloadImages || useCache)) {
      // Ads use the full-image options, and other items use the article-image options.
      DisplayImageOptions imageOptions = ImageLoaderHelper.getInstance().getConfigArticleImage();
      DisplayImageOptions adImageOptions = (mData instanceof RelapAdsItem) ? ImageLoaderHelper.getInstance().getConfigFullImage() : imageOptions;
      ImageLoader.getInstance().displayImage(mData.getSimilarArticle().getImageUrl(), image, adImageOptions);
    } else {
      // Cancelling this view's pending load first keeps a load that is still running from
      // replacing the cleared image later.
      ImageLoader.getInstance().cancelDisplayTask(image);
      image.setImageDrawable(null);
    }
  }

  /**
   * Colours come from the inherited ctx and mTheme, so calling this again repaints the row after a
   * theme change.
   */
  public void setupScheme() {
    image.setBackgroundColor(ThemeColors.getImageBackgroundColor(ctx, mTheme));
    itemView.setBackgroundColor(ThemeColors.getItemBackgroundColor(ctx, mTheme));
  }
}
