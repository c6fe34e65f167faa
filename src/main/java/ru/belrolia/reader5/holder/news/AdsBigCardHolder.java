/*
 * Shows one native ad in a feed card that holds four alternative layouts: content, app install,
 * media only, and a stub. Each bind first fills a wrapper that lacks a loaded ad from the shared
 * ads repository, matching by id. It then records the wrapper in the shared adapter ads cache and
 * makes exactly one layout visible. For a known ad type it builds a binder from that layout's
 * views and passes it to the ad. setForListMode separately fixes the card's size for list display.
 */
package ru.belrolia.reader5.holder.news;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.AdsRepository;
import com.dordeza.sputnik.R;
import com.BaseNewsViewHolder;
import com.yandex.mobile.ads.nativeads.MediaView;
import com.yandex.mobile.ads.nativeads.NativeAd;
import com.yandex.mobile.ads.nativeads.NativeAdType;
import com.yandex.mobile.ads.nativeads.NativeAdView;
import com.yandex.mobile.ads.nativeads.NativeAdViewBinder;

import org.jetbrains.annotations.NotNull;

import ru.belrolia.reader4.data.NativeAdsWrapper;
import ru.belrolia.reader5.util.NewsAdapterAdsCache;
import ru.belrolia.reader5.util.ScreenUtils;

public final class AdsBigCardHolder extends BaseNewsViewHolder {
    /**
     * Placeholder shown when there is no loaded ad, or when the ad's type has no layout here.
     */
    private View stubView;

    /**
     * The content layout maps the sponsored, age, media, title, body, domain and warning fields.
     */
    private NativeAdView contentAdsView;
    private TextView contentSponsoredView;
    private MediaView contentImageView;
    private TextView contentAgeView;
    private TextView contentTitleView;
    private TextView contentBodyView;
    private TextView contentDomainView;
    private TextView contentWarningView;

    /**
     * The app-install layout uses an icon image and a call-to-action button where the content
     * layout has a media view and a domain.
     */
    private NativeAdView installAdsView;
    private TextView installAgeView;
    private ImageView installImageView;
    private TextView installTitleView;
    private TextView installBodyView;
    private TextView installSponsoredView;
    private TextView installWarningView;
    private Button installButtonView;

    /**
     * The media layout binds only a media view.
     */
    private NativeAdView mediaAdsView;
    private MediaView mediaView;

    public AdsBigCardHolder(View view) {
        super(view);

        stubView = view.findViewById(R.id.vertical_ads_card_stub_ad_container);

        contentAdsView = view.findViewById(R.id.vertical_ads_card_content_ad_container);
        contentSponsoredView = view.findViewById(R.id.vertical_ads_card_content_sponsored);
        contentAgeView = view.findViewById(R.id.vertical_ads_card_content_card_age);
        contentImageView = view.findViewById(R.id.vertical_ads_card_content_image);
        contentTitleView = view.findViewById(R.id.vertical_ads_card_content_title);
        contentBodyView = view.findViewById(R.id.vertical_ads_card_content_body);
        contentDomainView = view.findViewById(R.id.vertical_ads_card_content_domain);
        contentWarningView = view.findViewById(R.id.vertical_ads_card_content_warning);

        installAdsView = view.findViewById(R.id.vertical_big_ads_card_install_ad_container);
        installSponsoredView = view.findViewById(R.id.vertical_big_ads_card_install_sponsored);
        installAgeView = view.findViewById(R.id.vertical_big_ads_card_install_card_age);
        installImageView = view.findViewById(R.id.vertical_big_ads_card_install_image);
        installTitleView = view.findViewById(R.id.vertical_big_ads_card_install_title);
        installBodyView = view.findViewById(R.id.vertical_big_ads_card_install_body);
        installButtonView = view.findViewById(R.id.vertical_big_ads_card_install_call_to_action);
        installWarningView = view.findViewById(R.id.vertical_big_ads_card_install_warning);

        mediaAdsView = view.findViewById(R.id.vertical_ads_card_media_ad_container);
        mediaView = view.findViewById(R.id.vertical_ads_card_media_image);

        // The holder is stored in its own view's tag, so code that only has the view can get back
        // to the holder.
        view.setTag(R.id.holder_list_tag_id, this);
    }

    /**
     * pAd may be changed in place, and newsCount is used as the position key for the ads cache.
     */
    public void onBind(@NotNull NativeAdsWrapper pAd, int newsCount) {
        // A wrapper can arrive without its loaded ad; the repository copy with the same id
        // supplies the ad and its timestamp. If the repository has no match, the wrapper stays
        // empty and the stub path is taken below.
        if (pAd.getNativeGenericAd() == null) {
            NativeAdsWrapper ad = AdsRepository.getInstance().findById(pAd.getId());
            if (ad != null) {
                pAd.setNativeGenericAd(ad.getNativeGenericAd());
                pAd.setTimestamp(ad.getTimestamp());
            }
        }

        // A null or empty feed id puts the wrapper in the big-ads cache keyed by newsCount alone;
        // otherwise it goes in the list cache keyed by feed id and newsCount.
        if (TextUtils.isEmpty(pAd.getFeedId()))
            NewsAdapterAdsCache.INSTANCE.addBigAdsData(newsCount, pAd);
        else
            NewsAdapterAdsCache.INSTANCE.addListAdsData(pAd.getFeedId(), newsCount, pAd);

        // A missing ad and a missing type both become null here, and null leads to the stub.
        NativeAdType adType = pAd.getNativeGenericAd() != null ? pAd.getNativeGenericAd().getAdType() : null;

        // All three ad layouts are hidden so a recycled card cannot show the previous ad, and the
        // method returns before any binder is built.
        if (adType == null) {
            contentAdsView.setVisibility(View.GONE);
            installAdsView.setVisibility(View.GONE);
            mediaAdsView.setVisibility(View.GONE);
            stubView.setVisibility(View.VISIBLE);
            return;
        }

        // Each case sets all four visibilities explicitly, because the card may have shown a
        // different layout before.
        switch (adType) {
            case CONTENT:
                contentAdsView.setVisibility(View.VISIBLE);
                installAdsView.setVisibility(View.GONE);
                mediaAdsView.setVisibility(View.GONE);
                stubView.setVisibility(View.GONE);

                // Every view listed here must belong to contentAdsView, the container the builder
                // is created with.
                NativeAdViewBinder contentAdViewBinder = new NativeAdViewBinder.Builder(contentAdsView)
                        .setAgeView(contentAgeView)
                        .setSponsoredView(contentSponsoredView)
                        .setMediaView(contentImageView)
                        .setTitleView(contentTitleView)
                        .setBodyView(contentBodyView)
                        .setDomainView(contentDomainView)
                        .setWarningView(contentWarningView)
                        .build();

                NativeAd nativeAd = pAd.getNativeGenericAd();
                if (nativeAd != null) {
                    nativeAd.bindNativeAd(contentAdViewBinder);
                }
                break;

            case APP_INSTALL:
                contentAdsView.setVisibility(View.GONE);
                installAdsView.setVisibility(View.VISIBLE);
                mediaAdsView.setVisibility(View.GONE);
                stubView.setVisibility(View.GONE);

                // This binder differs from the content one: it has an icon view and a
                // call-to-action button instead of a media view and a domain.
                NativeAdViewBinder appInstallAdViewBinder = new NativeAdViewBinder.Builder(installAdsView)
                        .setAgeView(installAgeView)
                        .setSponsoredView(installSponsoredView)
                        .setIconView(installImageView)
                        .setTitleView(installTitleView)
                        .setBodyView(installBodyView)
                        .setCallToActionView(installButtonView)
                        .setWarningView(installWarningView)
                        .build();

                NativeAd advertisementAd = pAd.getNativeGenericAd();
                if (advertisementAd != null) {
                    advertisementAd.bindNativeAd(appInstallAdViewBinder);
                }
                break;
            case MEDIA:
                contentAdsView.setVisibility(View.GONE);
                mediaAdsView.setVisibility(View.VISIBLE);
                installAdsView.setVisibility(View.GONE);
                stubView.setVisibility(View.GONE);

                // Only the media view is registered, so the media layout shows no title, age or
                // warning text.
                NativeAdViewBinder mediaAdViewBinder = new NativeAdViewBinder.Builder(mediaAdsView)
                        .setMediaView(mediaView)
                        .build();

                NativeAd mediaAd = pAd.getNativeGenericAd();
                if (mediaAd != null) {
                    mediaAd.bindNativeAd(mediaAdViewBinder);
                }
                break;

            // Any ad type without a layout here falls back to the stub, just as a missing ad does.
            default:
                contentAdsView.setVisibility(View.GONE);
                installAdsView.setVisibility(View.GONE);
                mediaAdsView.setVisibility(View.GONE);
                stubView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Replaces the row's layout params with a fixed size: the width comes from the screen-width
     * value of scrW passed through pxFromDp.
     */
    public void setForListMode(Context ctx) {
        ScreenUtils scrU = ScreenUtils.INSTANCE;
        float h = scrU.scrW(ctx);
        // maxHeightDp holds a pixel size, because getDimensionPixelSize returns pixels, and it is
        // used as the height with no further conversion.
        int maxHeightDp = ctx.getResources().getDimensionPixelSize(R.dimen.big_ads_card_height);
        int width = (int) scrU.pxFromDp(ctx, h);

        RecyclerView.LayoutParams lp =
                new RecyclerView.LayoutParams(width, maxHeightDp);

        itemView.setLayoutParams(lp);
    }
}
