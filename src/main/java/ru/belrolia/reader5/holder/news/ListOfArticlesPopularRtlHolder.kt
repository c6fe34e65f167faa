/*
 * Fills a numbered popular-article row from a LinkedArticleItem or an ArticleShort, using the
 * ListOfArticlesPopularRtlBinding layout. Each onBind first runs initControls to reset the views a
 * recycled holder may still show. If images are enabled and a cover exists, it then runs
 * initImage, which sets a placeholder, builds the image URL and hands it to setImage for an
 * asynchronous Universal Image Loader load. The ArticleShort path hides the date and shows a views
 * or comments counter. The companion's tablet helper sets margins on both the item and a separate
 * image container.
 */
package ru.belrolia.reader5.holder.news

import android.view.View
import android.widget.RelativeLayout
import com.BaseNewsViewHolder
import com.dordeza.sputnik.R
import com.DeviceLayoutHelper
import com.ChatDraftStore
import com.ListOfArticlesPopularRtlBinding
import com.ThemeResolver
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import ru.belrolia.reader4.ApiEngineHelper
import ru.belrolia.reader4.data.article.ArticleShort
import ru.belrolia.reader4.data.article.body.LinkedArticleItem
import ru.belrolia.reader4.util.imageloader.ImageLoaderHelper
import ru.belrolia.reader5.listener.imageloader.NewsFeedImageLoaderListener
import ru.belrolia.reader5.util.ScreenUtils
import ru.belrolia.reader5.util.DateTimeHelperKt.getNewsFirstItemFormatDate
import ru.belrolia.reader4.data.article.Media
import ru.belrolia.riadata.settings.di.modules.applyScaledFont

open class ListOfArticlesPopularRtlHolder(val binding: ListOfArticlesPopularRtlBinding) :
    BaseNewsViewHolder(binding.root) {

    /**
     * This listener is created once with this holder's imageView and is shared by every load that
     * setImage starts.
     */
    private val imageLoaderListener: ImageLoadingListener =
        NewsFeedImageLoaderListener(binding.imageView, null, null)

    /**
     * This is overwritten on each bind. The ArticleShort overload stores a freshly built
     * LinkedArticleItem here, not the ArticleShort itself.
     */
    var linkedArticle: LinkedArticleItem? = null

    /**
     * This resets state left by a previous bind: the image becomes GONE, the date VISIBLE, and the
     * counter container GONE with empty text. Callers must invoke it before any step that shows
     * the image or the counter, or their settings are undone.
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
     * The placeholder colour is set before the load, so the image area is never empty or stale
     * while the URL loads. mMedia.id must be non-null, or the !! throws.
     */
    private fun initImage(mMedia: Media?) {

        binding.imageView.visibility = View.VISIBLE

        // With both constants at 100, phones and tablets yield the same lSizePx, which is passed
        // twice to buildImageUrl.
        val lSizePx = if (DeviceLayoutHelper.isTablet()) {
            DeviceLayoutHelper.dpToPx(TABLET_IMAGE_SIZE)
        } else {
            DeviceLayoutHelper.dpToPx(PHONE_IMAGE_SIZE)
        }

        // The placeholder is set even when the images check below fails, so the view stays visible
        // showing only the colour.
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
     * The row number is always 1 on this path. Clearing the drawable after initControls leaves the
     * view hidden and empty when images are off or there is no cover.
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
     * A null or empty URL is ignored and no load starts. Because the method is open and initImage
     * calls it, an override replaces the loading step for both binds.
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
     * This sets the image width to 100 dp in pixels through ScreenUtils.pxFromDp and keeps the
     * other layout params; it runs on every bind through initControls.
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
     * This path skips clearing the drawable before initImage and ends by hiding the date, so the
     * date never shows for an ArticleShort.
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
            // For example, views 5 and comments 9 give the view icon with "5"; views 0 and
            // comments 9 give the bubble icon with "9"; both 0 keep the container GONE.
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

        /**
         * For an item at index 3 on a tablet, the item gets a start margin of 105 dp and an end
         * margin of 100 dp. pImageViewLayout gets a start margin of 100 dp, and its end margin is
         * unchanged.
         */
        fun setupLayoutParamsForItemTabletList(
            pItemView: View,
            pImageViewLayout: RelativeLayout,
            pItemNumber: Int
        ) {
            // Runs only on tablets and for item indexes above 0. Both the item and
            // pImageViewLayout must have RelativeLayout.LayoutParams, or the casts throw.
            if (DeviceLayoutHelper.isTablet() && pItemNumber > 0) {
                // This is MARGIN_TABLET plus 5, so 105 dp before conversion to pixels.
                val lNumberMargin =
                    ScreenUtils.pxFromDp(pItemView.context, (MARGIN_TABLET + 5).toFloat())
                val lParams = pItemView.layoutParams as RelativeLayout.LayoutParams
                lParams.marginStart =
                    lNumberMargin.toInt()
                lParams.marginEnd =
                    ScreenUtils.pxFromDp(pItemView.context, (MARGIN_TABLET).toFloat()).toInt()
                // Reassigning layoutParams applies the changed margins; editing the fetched object
                // alone does not request a new layout.
                pItemView.layoutParams = lParams

                val lLayoutParamsImageView =
                    pImageViewLayout.layoutParams as RelativeLayout.LayoutParams
                lLayoutParamsImageView.marginStart = ScreenUtils.pxFromDp(
                    pItemView.context,
                    (MARGIN_TABLET).toFloat()
                ).toInt()
                pImageViewLayout.layoutParams = lLayoutParamsImageView
            }
        }
    }
}
