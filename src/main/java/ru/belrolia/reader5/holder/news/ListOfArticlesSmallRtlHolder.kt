/*
 * Binds the right-to-left layout of a compact article row (title, formatted date, optional cover
 * image) into an ItemSmallListOfArticlesRtlBinding. Each onBind overload stores a
 * LinkedArticleItem in linkedArticle. initControls then sizes the image through setSizes, hides
 * the image and badge, and fills the title and date. initImage follows only when
 * ChatDraftStore.isEnabled() returns true and a cover is present. It makes the image visible,
 * picks the request size and aspect ratio by device type, and hands the URL to setImage, which
 * loads it with ImageLoader and the holder's single listener. The companion sets tablet-only
 * margins on a row's text container and image.
 */
package ru.belrolia.reader5.holder.news

import com.dordeza.sputnik.R
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.BaseNewsViewHolder
import com.ChatDraftStore
import com.DeviceLayoutHelper
import com.ItemSmallListOfArticlesRtlBinding
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import ru.belrolia.reader4.ApiEngineHelper
import ru.belrolia.reader4.data.article.ArticleShort
import ru.belrolia.reader4.data.article.body.LinkedArticleItem
import ru.belrolia.reader5.listener.imageloader.NewsFeedImageLoaderListener
import ru.belrolia.reader5.ui.view.ScaledImageView
import ru.belrolia.reader5.util.ScreenUtils
import ru.belrolia.reader5.util.DateTimeHelperKt.getNewsFirstItemFormatDate
import ru.belrolia.reader4.data.article.Media
import ru.belrolia.riadata.settings.di.modules.applyScaledFont

open class ListOfArticlesSmallRtlHolder(val binding: ItemSmallListOfArticlesRtlBinding) :
    BaseNewsViewHolder(binding.root) {

    /**
     * Last item bound; ArticleShort input is wrapped into a LinkedArticleItem so one initControls
     * path serves both overloads.
     */
    var linkedArticle: LinkedArticleItem? = null
    private val imageLoaderListener: ImageLoadingListener

    init {
        // One listener per holder, tied to the image view and reused for every load.
        this.imageLoaderListener = NewsFeedImageLoaderListener(binding.itemSmallListOfArticlesImageView, null, null)
    }

    private fun initControls(item: LinkedArticleItem) {
        setSizes()

        with(binding) {
            // Hidden on every bind so a recycled row starts clean; only initImage makes it visible
            // again.
            itemSmallListOfArticlesImageView.visibility = View.GONE
            dateView.visibility = View.VISIBLE
            badgeView.visibility = View.GONE
            // The subtitle is emptied and restyled here, and nothing in this holder fills it.
            subtitleView.text = ""
            titleView.text = item.title
            titleView.applyScaledFont(R.style.list_of_articles_sp21_small_item_title)
            dateView.text = getNewsFirstItemFormatDate(item.publishedAt)
            dateView.applyScaledFont(R.style.list_of_articles_sp21_small_item_date)
            subtitleView.applyScaledFont(R.style.list_of_articles_sp21_small_item_date)
        }
    }

    private fun initImage(media: Media?) {
        binding.itemSmallListOfArticlesImageView.visibility = View.VISIBLE

        // Tablet: a square 100 × 100 dp request with ratio 1.0. Phone: w stays 100 dp, h becomes
        // 150 dp and the ratio becomes 1.5, which is h / w.
        val w = DeviceLayoutHelper.dpToPx(if (DeviceLayoutHelper.isTablet()) PHONE_IMAGE_SIZE else TABLET_IMAGE_HEIGHT)
        var h = w

        setImageRatio(binding.itemSmallListOfArticlesImageView, 1.0)

        if (!DeviceLayoutHelper.isTablet()) {
            h = DeviceLayoutHelper.dpToPx(TABLET_IMAGE_WIDTH)
            setImageRatio(binding.itemSmallListOfArticlesImageView, 1.5)
        }

        if (ChatDraftStore.isEnabled() && media != null) {
            // The !! on media.id throws if the cover has no id.
            setImage(ApiEngineHelper.getInstance().getImageUrl(itemView.context, media.issuer, media.id!!, w, h, 10, media.etag))
        }
    }

    /**
     * The cast fails with ClassCastException unless the layout uses a ScaledImageView.
     */
    private fun setImageRatio(view: ImageView, ratio: Double) {
        (view as ScaledImageView).setRatio(ratio)
    }

    fun onBind(pArticle: LinkedArticleItem) {
        linkedArticle = pArticle

        initControls(pArticle)
        // Drops the old drawable first, so a recycled row does not show the previous article's
        // picture.
        binding.itemSmallListOfArticlesImageView.setImageDrawable(null)
        if (ChatDraftStore.isEnabled() && pArticle.cover != null) {
            initImage(pArticle.cover!!)
        }
    }

    open fun setImage(url: String?) {
        // Null or empty URLs are ignored, and no request is made.
        if (url != null && url.isNotEmpty()) {
            ImageLoader.getInstance().displayImage(
                url, binding.itemSmallListOfArticlesImageView,
                ru.belrolia.reader4.util.imageloader.ImageLoaderHelper.getInstance().configItemListArticleImage,
                imageLoaderListener,
            )
        }
    }

    /**
     * Sets width size of image view.
     */
    open fun setSizes() {
        val layoutParams = binding.itemSmallListOfArticlesImageView.layoutParams
        // Tablets get a 100 dp wide image, phones 150 dp.
        layoutParams.width =
            if (DeviceLayoutHelper.isTablet()) ScreenUtils.pxFromDp(itemView.context, PHONE_IMAGE_SIZE.toFloat()).toInt()
            else ScreenUtils.pxFromDp(itemView.context, TABLET_IMAGE_WIDTH.toFloat()).toInt()

        binding.itemSmallListOfArticlesImageView.layoutParams = layoutParams
    }

    fun onBind(pArticle: ArticleShort) {
        linkedArticle = LinkedArticleItem(pArticle)

        initControls(linkedArticle!!)
        // The cover is checked here, so initImage never receives null from this path.
        if (ChatDraftStore.isEnabled() && pArticle.cover != null) {
            initImage(pArticle.cover!!)
        }
    }

    companion object {
        const val TABLET_IMAGE_WIDTH = 150
        const val TABLET_IMAGE_HEIGHT = 100
        const val PHONE_IMAGE_SIZE = 100

        /**
         * Static method for update layout params of container and image res view on item
         *
         * @param pItemView  article text view to update layout params
         * @param pImageView article image to update layout params
         */
        fun setupLayoutParamsForItemTabletList(pItemView: View, pImageView: ImageView, itemCount: Int) {
            //Update layout only if it is tablet.
            if (DeviceLayoutHelper.isTablet() && itemCount > 0) {
                // Tablet-only and skipped when itemCount is zero or less. The text container gets
                // a 132 dp start margin and a 100 dp end margin, and the image gets a 100 dp start
                // margin.
                val textMargin = ScreenUtils.pxFromDp(pItemView.context, 132f)
                // Both views must have RelativeLayout params, or the casts throw
                // ClassCastException.
                val textParams = pItemView.layoutParams as RelativeLayout.LayoutParams
                textParams.marginStart =
                    textMargin.toInt()
                textParams.marginEnd =
                    ScreenUtils.pxFromDp(pItemView.context, MARGIN_TABLET.toFloat()).toInt()
                pItemView.layoutParams = textParams

                val imageParams = pImageView.layoutParams as RelativeLayout.LayoutParams
                imageParams.marginStart =
                    ScreenUtils.pxFromDp(pItemView.context, MARGIN_TABLET.toFloat()).toInt()
                // Reassigning the params makes the image take the new margin.
                pImageView.layoutParams = imageParams
            }
        }

        /**
         * Margin size on tablet in dp
         */
        const val MARGIN_TABLET = 100
    }
}
