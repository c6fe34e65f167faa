/*
 * Binds a compact article row with a title, a formatted date and an optional cover image into an
 * ItemSmallListOfArticlesBinding. Either onBind overload stores a LinkedArticleItem and runs
 * initControls. That sizes the image through setSizes, hides the image and badge, and fills the
 * title and date. initImage is called only when ChatDraftStore.isEnabled() returns true and a
 * cover exists. It shows the image, sets its aspect ratio and passes the URL to setImage, which
 * loads it through ImageLoader with the holder's single listener. The companion adds tablet-only
 * side margins to a row's container.
 */
package ru.belrolia.reader5.holder.news

import com.dordeza.sputnik.R
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.BaseNewsViewHolder
import com.ChatDraftStore
import com.DeviceLayoutHelper
import com.ItemSmallListOfArticlesBinding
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

open class ListOfArticlesSmallHolder(val binding: ItemSmallListOfArticlesBinding) :
    BaseNewsViewHolder(binding.root) {

    /**
     * Last item bound; the ArticleShort overload wraps its article, so both overloads share
     * initControls.
     */
    var linkedArticle: LinkedArticleItem? = null
    private val imageLoaderListener: ImageLoadingListener

    init {
        imageLoaderListener = NewsFeedImageLoaderListener(binding.itemSmallListOfArticlesImageView, null, null)
    }

    private fun initControls(item: LinkedArticleItem) {
        setSizes()

        with(binding) {
            // The image is hidden on every bind and shown again only by initImage, so a row with
            // no cover, or with loading disabled, shows no image.
            itemSmallListOfArticlesImageView.visibility = View.GONE
            dateView.visibility = View.VISIBLE
            badgeView.visibility = View.GONE
            // The subtitle is cleared and restyled but never filled by this holder.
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

        // Tablet: w = h = 100 dp and ratio 1.0. Phone: w = 100 dp from TABLET_IMAGE_HEIGHT, h
        // becomes 150 dp from TABLET_IMAGE_WIDTH, and ratio 1.5 matches h / w = 150 / 100.
        val w = DeviceLayoutHelper.dpToPx(if (DeviceLayoutHelper.isTablet()) PHONE_IMAGE_SIZE else TABLET_IMAGE_HEIGHT)
        var h = w

        setImageRatio(binding.itemSmallListOfArticlesImageView, 1.0)

        if (!DeviceLayoutHelper.isTablet()) {
            h = DeviceLayoutHelper.dpToPx(TABLET_IMAGE_WIDTH)
            setImageRatio(binding.itemSmallListOfArticlesImageView, 1.5)
        }

        if (ChatDraftStore.isEnabled() && media != null) {
            // media.id must be non-null, or the !! throws.
            setImage(ApiEngineHelper.getInstance().getImageUrl(itemView.context, media.issuer, media.id!!, w, h, 10, media.etag))
        }
    }

    /**
     * Requires the binding's image view to be a ScaledImageView; any other ImageView throws
     * ClassCastException.
     */
    private fun setImageRatio(view: ImageView, ratio: Double) {
        (view as ScaledImageView).setRatio(ratio)
    }

    fun onBind(pArticle: LinkedArticleItem) {
        linkedArticle = pArticle

        initControls(pArticle)
        // Clears the previous row's drawable, so it is not shown while the new image loads or when
        // no image is requested.
        binding.itemSmallListOfArticlesImageView.setImageDrawable(null)
        if (ChatDraftStore.isEnabled() && pArticle.cover != null) {
            initImage(pArticle.cover!!)
        }
    }

    open fun setImage(url: String?) {
        // A null or empty URL starts no load.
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
        // Width is 100 dp on tablets and 150 dp on phones.
        layoutParams.width =
            if (DeviceLayoutHelper.isTablet()) ScreenUtils.pxFromDp(itemView.context, PHONE_IMAGE_SIZE.toFloat()).toInt()
            else ScreenUtils.pxFromDp(itemView.context, TABLET_IMAGE_WIDTH.toFloat()).toInt()

        binding.itemSmallListOfArticlesImageView.layoutParams = layoutParams
    }

    fun onBind(pArticle: ArticleShort) {
        linkedArticle = LinkedArticleItem(pArticle)

        initControls(linkedArticle!!)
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
         * @param pItemView container view of item
         */
        fun setupLayoutParamsForItemTabletList(pItemView: View, itemCount: Int) {
            //Update layout only if it is tablet.
            if (DeviceLayoutHelper.isTablet() && itemCount > 0) {
                // Only on tablets when itemCount is above zero; it applies 100 dp start and end
                // margins. The cast needs a FrameLayout parent, or a ClassCastException is thrown.
                val layoutParams = pItemView.layoutParams as FrameLayout.LayoutParams
                layoutParams.marginStart =
                    ScreenUtils.pxFromDp(pItemView.context, MARGIN_TABLET.toFloat()).toInt()
                layoutParams.marginEnd =
                    ScreenUtils.pxFromDp(pItemView.context, MARGIN_TABLET.toFloat()).toInt()
                pItemView.layoutParams = layoutParams
            }
        }

        /**
         * Margin size on tablet in dp
         */
        const val MARGIN_TABLET = 100
    }
}
