/*
 * Fills a numbered popular-article row of a news list, either from a LinkedArticleItem or from an
 * ArticleShort. Both onBind overloads first call initControls, which resets every view a previous
 * bind may have changed. When images are enabled and the article has a cover, they then call
 * initImage, which builds an image URL and passes it to setImage for an asynchronous Universal
 * Image Loader load. The ArticleShort overload then replaces the date with a views or comments
 * counter. The companion holds the 100 dp sizes and a static helper that adds side margins to
 * tablet list items.
 */
package ru.belrolia.reader5.holder.news

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.BaseNewsViewHolder
import com.dordeza.sputnik.R
import com.DeviceLayoutHelper
import com.ChatDraftStore
import com.ListOfArticlesPopularBinding
import com.ThemeResolver
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import ru.belrolia.reader4.ApiEngineHelper
import ru.belrolia.reader4.data.article.ArticleShort
import ru.belrolia.reader4.data.article.body.LinkedArticleItem
import ru.belrolia.reader4.util.imageloader.ImageLoaderHelper
import ru.belrolia.reader5.listener.imageloader.NewsFeedImageLoaderListener
import ru.belrolia.reader5.ui.view.ScaledImageView
import ru.belrolia.reader5.util.ScreenUtils
import ru.belrolia.reader5.util.DateTimeHelperKt.getNewsFirstItemFormatDate
import ru.belrolia.reader4.data.article.Media
import ru.belrolia.riadata.settings.di.modules.applyScaledFont

open class ListOfArticlesPopularHolder(val binding: ListOfArticlesPopularBinding) :
    BaseNewsViewHolder(binding.root) {

    /**
     * There is one listener per holder, tied to this holder's imageView, and every load started by
     * setImage reports to it.
     */
    private val imageLoaderListener: ImageLoadingListener =
        NewsFeedImageLoaderListener(binding.imageView, null, null)

    /**
     * This is replaced on every bind, so it always refers to the last bound item; the ArticleShort
     * overload stores a new LinkedArticleItem that wraps the article.
     */
    var linkedArticle: LinkedArticleItem? = null

    /**
     * Both binds call this first because the holder is reused. It hides the image, shows the date,
     * hides the counter and clears its text, so nothing from the previous item stays unless the
     * caller sets it again.
     */
    private fun initControls(item: LinkedArticleItem, pSequenceNumber: Int) {

        setSizes()

        binding.imageView.visibility = View.GONE
        binding.dateView.visibility = View.VISIBLE
        binding.viewsContainer.visibility = View.GONE
        binding.countView.text = ""

        binding.titleView.text = item.title
        binding.titleView.applyScaledFont(R.style.list_of_articles_sp21_small_item_title)

        binding.numberView.text = pSequenceNumber.toString()
        binding.numberView.applyScaledFont(R.style.header_3)

        binding.dateView.text = getNewsFirstItemFormatDate(item.publishedAt)
        binding.dateView.applyScaledFont(R.style.list_of_articles_sp21_small_item_date)
        binding.countView.applyScaledFont(R.style.list_of_articles_sp21_small_item_date)

    }

    /**
     * The view is made visible and shows the placeholder colour before any load starts, so a slow
     * or failed load leaves the placeholder rather than an older picture. mMedia.id must be
     * non-null, or the !! throws.
     */
    private fun initImage(mMedia: Media?) {

        binding.imageView.visibility = View.VISIBLE

        // Both size constants are 100, so phones and tablets get the same value, which is passed
        // as two arguments of buildImageUrl.
        val lSizePx = if (DeviceLayoutHelper.isTablet()) {
            DeviceLayoutHelper.dpToPx(TABLET_IMAGE_SIZE)
        } else {
            DeviceLayoutHelper.dpToPx(PHONE_IMAGE_SIZE)
        }

        binding.imageView.setImageResource(R.color.placeholder_primary)

        if (ChatDraftStore.isImagesEnabled() && mMedia != null) {
            val lImageUrl = ApiEngineHelper.getInstance().buildImageUrl(
                itemView.context,
                mMedia.issuer,
                mMedia.id!!,
                lSizePx,
                lSizePx,
                10,
                mMedia.etag
            )

            setImage(lImageUrl)
        }

    }

    /**
     * This throws ClassCastException unless pImageView is a ScaledImageView.
     */
    private fun setImageRatio(pImageView: ImageView, pRatio: Double) {
        val lImgView = pImageView as ScaledImageView
        lImgView.setRatio(pRatio)
    }

    /**
     * The sequence number here is fixed at 1. initControls has already hidden the image, and it
     * stays hidden when images are off or the article has no cover.
     */
    fun onBind(pArticle: LinkedArticleItem) {

        linkedArticle = pArticle

        initControls(pArticle, 1)

        binding.imageView.setImageDrawable(null)
        if (ChatDraftStore.isImagesEnabled() && pArticle.cover != null) {
            initImage(pArticle.cover!!)
        }
    }

    /**
     * A null or empty URL starts no load, so the view keeps whatever initImage set. initImage
     * calls this through the open member, so an override takes effect there.
     */
    open fun setImage(pLinkImage: String?) {
        if (pLinkImage != null && pLinkImage.isNotEmpty()) {
            ImageLoader.getInstance().displayImage(
                pLinkImage,
                binding.imageView,
                ImageLoaderHelper.getInstance().getConfigItemListArticleImage(),
                imageLoaderListener
            )
        }
    }

    /**
     * Only the image width changes, to 100 dp converted by ScreenUtils.pxFromDp; the other layout
     * params are kept.
     */
    open fun setSizes() {
        val lParams = binding.imageView.layoutParams

        val lImageWidth = if (DeviceLayoutHelper.isTablet()) {
            ScreenUtils.pxFromDp(itemView.context, TABLET_IMAGE_SIZE.toFloat())
        } else {
            ScreenUtils.pxFromDp(itemView.context, PHONE_IMAGE_SIZE.toFloat())
        }

        lParams.width = lImageWidth.toInt()
        binding.imageView.layoutParams = lParams
    }

    /**
     * Unlike the LinkedArticleItem overload, this one does not clear the drawable before
     * initImage, and it hides the date in favour of the counter.
     */
    fun onBind(pArticle: ArticleShort, pSequenceNumber: Int) {
        val lArticle = LinkedArticleItem(pArticle)
        linkedArticle = lArticle

        initControls(lArticle, pSequenceNumber)

        if (ChatDraftStore.isImagesEnabled() && pArticle.cover != null) {
            initImage(pArticle.cover!!)
        }

        binding.dateView.visibility = View.GONE
        // Views take precedence over comments in the counter
        if (pArticle.views > 0 || pArticle.comments > 0) {
            // Views 12 and comments 3 show the view icon with "12"; views 0 and comments 7 show
            // the bubble with "7". When both are 0, the container stays hidden with the empty text
            // that initControls set.
            if (pArticle.views > 0) {
                binding.viewsContainer.visibility = View.VISIBLE
                binding.iconView.setImageDrawable(
                    ThemeResolver.resolveDrawable(
                        itemView.context,
                        R.drawable.icon_view
                    )
                )
                binding.countView.text = pArticle.views.toString()
            } else if (pArticle.comments > 0) {
                binding.viewsContainer.visibility = View.VISIBLE
                binding.iconView.setImageDrawable(
                    ThemeResolver.resolveDrawable(
                        itemView.context,
                        R.drawable.icon_bubble
                    )
                )
                binding.countView.text = pArticle.comments.toString()
            }
        }

    }

    companion object {
        const val TABLET_IMAGE_SIZE = 100
        const val PHONE_IMAGE_SIZE = 100
        const val MARGIN_TABLET = 100

        fun setupLayoutParamsForItemTabletList(pItemView: View, pItemNumber: Int) {
            // Margins are applied only when the device is a tablet and the item index is above 0.
            // Item 0 keeps its layout margins. The item's parent must use FrameLayout.LayoutParams,
            // or the cast throws.
            if (DeviceLayoutHelper.isTablet() && pItemNumber > 0) {
                val lParams = pItemView.layoutParams as FrameLayout.LayoutParams
                // Both margins are 100 dp converted by pxFromDp, and assigning layoutParams back
                // applies them.
                lParams.marginStart = ScreenUtils.pxFromDp(
                    pItemView.context,
                    (MARGIN_TABLET).toFloat()
                ).toInt()
                lParams.marginEnd =
                    ScreenUtils.pxFromDp(pItemView.context, (MARGIN_TABLET).toFloat()).toInt()
                pItemView.layoutParams = lParams
            }
        }
    }
}
