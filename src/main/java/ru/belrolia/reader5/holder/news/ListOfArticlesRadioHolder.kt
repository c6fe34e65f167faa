/*
 * Fills a radio article row with a title, an optional program name and a cover image. Each onBind
 * clears programName, sets it where it can, then calls initControls, which shows or hides the
 * program-name view, and then initImage, which sets a placeholder and starts an asynchronous
 * Universal Image Loader load through setImage. Because initControls reads programName, the order
 * of these steps matters. Unlike the popular-list holders, this one shows no number, date or
 * counter, and it never changes the image's visibility. Both binds need a non-null cover, or the
 * !! throws.
 */
package ru.belrolia.reader5.holder.news

import android.view.View
import android.widget.FrameLayout
import com.BaseNewsViewHolder
import com.dordeza.sputnik.R
import com.DeviceLayoutHelper
import com.ChatDraftStore
import com.ListOfArticlesRadioBinding
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import ru.belrolia.reader4.ApiEngineHelper
import ru.belrolia.reader4.data.article.ArticleShort
import ru.belrolia.reader4.data.article.TagItem
import ru.belrolia.reader4.data.article.body.LinkedArticleItem
import ru.belrolia.reader4.util.imageloader.ImageLoaderHelper
import ru.belrolia.reader5.listener.imageloader.NewsFeedImageLoaderListener
import ru.belrolia.reader5.util.ScreenUtils
import ru.belrolia.reader4.data.article.Media
import ru.belrolia.riadata.settings.di.modules.applyScaledFont

open class ListOfArticlesRadioHolder(val binding: ListOfArticlesRadioBinding) :
    BaseNewsViewHolder(binding.root) {

    /**
     * This is one listener per holder, tied to binding.imageView and reused for every load.
     */
    private val imageLoaderListener: ImageLoadingListener =
        NewsFeedImageLoaderListener(binding.imageView, null, null)

    var linkedArticle: LinkedArticleItem? = null

    /**
     * This holds state for the current bind only. It is reset to null at the start of each onBind
     * so that a recycled holder does not show the previous item's program name.
     */
    private var programName: String? = null

    /**
     * The program-name view is hidden first and shown only when programName is non-empty, so both
     * null and "" leave it GONE.
     */
    private fun initControls(item: LinkedArticleItem) {
        setSizes()

        binding.programNameView.visibility = View.GONE
        binding.programNameView.applyScaledFont(R.style.list_of_articles_sp21_radio_item_feed)
        if (!programName.isNullOrEmpty()) {
            binding.programNameView.visibility = View.VISIBLE
            binding.programNameView.text = programName
        }

        binding.titleView.text = item.title
        binding.titleView.applyScaledFont(R.style.list_of_articles_sp21_small_item_title)
    }

    /**
     * The placeholder colour is set before the URL load, so the old image never shows while the
     * new one loads. mMedia.id must be non-null, or the !! throws.
     */
    private fun initImage(mMedia: Media?) {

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
     * The LinkedArticleItem path never sets a program name, so the program-name view is always
     * hidden here.
     */
    fun onBind(pArticle: LinkedArticleItem) {

        linkedArticle = pArticle
        programName = null

        initControls(pArticle)

        binding.imageView.setImageDrawable(null)
        initImage(pArticle.cover!!)
    }

    /**
     * A null or empty URL is skipped and no load starts; the view keeps the placeholder from
     * initImage.
     */
    open fun setImage(pLinkImage: String?) {
        if (pLinkImage != null && pLinkImage.isNotEmpty()) {
            ImageLoader.getInstance().displayImage(
                pLinkImage,
                binding.imageView,
                ImageLoaderHelper.getInstance().configItemListArticleImage,
                imageLoaderListener
            )
        }
    }

    /**
     * The image width and the separator's minimum height are both 100 dp, converted by
     * ScreenUtils.pxFromDp; both constants are 100, so phones and tablets get the same size.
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

        val lLineHeight = if (DeviceLayoutHelper.isTablet()) {
            ScreenUtils.pxFromDp(itemView.context, TABLET_IMAGE_SIZE.toFloat())
        } else {
            ScreenUtils.pxFromDp(itemView.context, PHONE_IMAGE_SIZE.toFloat())
        }

        binding.separatorView.minimumHeight = lLineHeight.toInt()
    }


    /**
     * This must set programName before initControls, which reads it.
     */
    fun onBind(pArticle: ArticleShort) {
        linkedArticle = LinkedArticleItem(pArticle)
        programName = null

        // The program name is taken from the first "supertag" tag
        val lTags = pArticle.tags
        // For tags [rubric, supertag "Morning", supertag "Evening"], the loop stops at "Morning";
        // with no supertag or no tags, programName stays null.
        if (lTags != null && lTags.size > 0) {
            val lIterator: Iterator<TagItem> = lTags.iterator()
            while (lIterator.hasNext()) {
                val lListMember: TagItem = lIterator.next()

                if (lListMember.type == "supertag") {
                    programName = lListMember.title
                    break
                }
            }
        }

        initControls(linkedArticle!!)

        initImage(pArticle.cover!!)
    }

    companion object {
        const val TABLET_IMAGE_SIZE = 100
        const val PHONE_IMAGE_SIZE = 100
        const val MARGIN_TABLET = 100

        /**
         * On tablets, every item after index 0 gets 100 dp start and end margins. The item's
         * layout params must be FrameLayout.LayoutParams, or the cast throws.
         */
        fun setupLayoutParamsForItemTabletList(pItemView: View, pItemNumber: Int) {
            if (DeviceLayoutHelper.isTablet() && pItemNumber > 0) {
                val lParams = pItemView.layoutParams as FrameLayout.LayoutParams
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
