/*
 * Binds a radio-program article row, built from either a LinkedArticleItem or an ArticleShort,
 * into an ItemRadioListOfArticlesBinding. Both onBind overloads store the item in linkedArticle
 * and settle programName. They then run initControls, which sizes the image and spacer through
 * setSizes and fills the texts, and after it initImage, which puts up a placeholder and may start
 * a download through setImage. programName is state shared between onBind and initControls, so it
 * must be set before initControls runs. The companion adds tablet-only margins to a row's text and
 * image containers.
 */
package ru.belrolia.reader5.holder.news

import com.dordeza.sputnik.R
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.BaseNewsViewHolder
import com.ChatDraftStore
import com.DeviceLayoutHelper
import com.ItemRadioListOfArticlesBinding
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import ru.belrolia.reader4.ApiEngineHelper
import ru.belrolia.reader4.data.article.ArticleShort
import ru.belrolia.reader4.data.article.body.LinkedArticleItem
import ru.belrolia.reader5.listener.imageloader.NewsFeedImageLoaderListener
import ru.belrolia.reader5.util.ScreenUtils
import ru.belrolia.reader4.data.article.Media
import ru.belrolia.riadata.settings.di.modules.applyScaledFont

open class ListOfArticlesRadioRtlHolder(val binding: ItemRadioListOfArticlesBinding) :
    BaseNewsViewHolder(binding.root) {

    /**
     * Last item bound; the ArticleShort overload wraps its article in a new LinkedArticleItem, so
     * both bind paths end up here.
     */
    var linkedArticle: LinkedArticleItem? = null
    /**
     * Title of the first tag whose type is "supertag"; reset to null on every bind so a recycled
     * row never keeps the previous row's program.
     */
    private var programName: String? = null
    private val imageLoaderListener: ImageLoadingListener

    init {
        // Created once per holder and reused for every load into this one image view.
        this.imageLoaderListener = NewsFeedImageLoaderListener(binding.itemRadioListOfArticlesImageView, null, null)
    }

    private fun initControls(item: LinkedArticleItem) {
        setSizes()

        with(binding) {
            // Hidden first so a recycled row is reset; it turns visible only for a non-null,
            // non-empty programName, and a null or empty one leaves it GONE.
            programNameView.visibility = View.GONE

            programNameView.applyScaledFont(R.style.list_of_articles_sp21_radio_item_feed)

            if (programName != null && !programName!!.isEmpty()) {
                programNameView.visibility = View.VISIBLE
                programNameView.text = programName
            }

            titleView.text = item.title
            titleView.applyScaledFont(R.style.list_of_articles_sp21_small_item_title)
        }
    }

    private fun initImage(media: Media?) {
        // Square request size: both constants are 100 dp, so the same pixel value goes to
        // getImageUrl as width and height on phones and tablets.
        val h = DeviceLayoutHelper.dpToPx(if (DeviceLayoutHelper.isTablet()) TABLET_IMAGE_SIZE else PHONE_IMAGE_SIZE)

        // The placeholder stays when no download starts, e.g. when media is null or
        // ChatDraftStore.isEnabled() returns false.
        binding.itemRadioListOfArticlesImageView.setImageResource(R.drawable.placeholder_primary)

        if (ChatDraftStore.isEnabled() && media != null) {
            // media.id must be non-null here, or the !! throws.
            setImage(ApiEngineHelper.getInstance().getImageUrl(itemView.context, media.issuer, media.id!!, h, h, 10, media.etag))
        }
    }

    fun onBind(pArticle: LinkedArticleItem) {
        linkedArticle = pArticle
        // This overload has no tags to search, so the program name view stays hidden.
        programName = null

        initControls(pArticle)
        binding.itemRadioListOfArticlesImageView.setImageDrawable(null)
        // A cover is required here; a null cover throws at the !!.
        initImage(pArticle.cover!!)
    }

    open fun setImage(url: String?) {
        // A null or empty URL starts no load, so the view keeps the drawable it already has.
        if (url != null && url.isNotEmpty()) {
            ImageLoader.getInstance().displayImage(
                url, binding.itemRadioListOfArticlesImageView,
                ru.belrolia.reader4.util.imageloader.ImageLoaderHelper.getInstance().configItemListArticleImage,
                imageLoaderListener,
            )
        }
    }

    /**
     * Sets width size of image view.
     */
    open fun setSizes() {
        val layoutParams = binding.itemRadioListOfArticlesImageView.layoutParams
        // Both branches resolve to 100 dp, because TABLET_IMAGE_SIZE and PHONE_IMAGE_SIZE are
        // equal.
        layoutParams.width =
            if (DeviceLayoutHelper.isTablet()) ScreenUtils.pxFromDp(itemView.context, TABLET_IMAGE_SIZE.toFloat()).toInt()
            else ScreenUtils.pxFromDp(itemView.context, PHONE_IMAGE_SIZE.toFloat()).toInt()

        // Assigning the params back makes the view pick up the new width.
        binding.itemRadioListOfArticlesImageView.layoutParams = layoutParams

        // The spacer gets the same 100 dp as a minimum height, so the row is at least that tall.
        binding.spacerView.minimumHeight =
            if (DeviceLayoutHelper.isTablet()) ScreenUtils.pxFromDp(itemView.context, TABLET_IMAGE_SIZE.toFloat()).toInt()
            else ScreenUtils.pxFromDp(itemView.context, PHONE_IMAGE_SIZE.toFloat()).toInt()
    }

    fun onBind(pArticle: ArticleShort) {
        linkedArticle = LinkedArticleItem(pArticle)
        programName = null

        // Scans the tags in order and keeps only the first "supertag" title; a null or empty tag
        // list leaves programName null.
        if (pArticle.tags != null && pArticle.tags!!.size > 0) {

            for (listMember in pArticle.tags!!) {
                if (listMember.type == "supertag") {
                    programName = listMember.title
                    break
                }
            }
        }
        initControls(linkedArticle!!)

        // As in the other overload, a null cover throws at the !!.
        initImage(pArticle.cover!!)
    }

    companion object {
        const val TABLET_IMAGE_SIZE = 100
        const val PHONE_IMAGE_SIZE = 100

        /**
         * Static method for update layout params of container and image res view on item
         *
         * @param pTextView  article text view to update layout params
         * @param pImageView article image to update layout params
         */
        fun setupLayoutParamsForItemTabletList(pTextView: LinearLayout, pImageView: RelativeLayout, itemCount: Int) {
            //Update layout only if it is tablet.
            if (DeviceLayoutHelper.isTablet() && itemCount > 0) {
                // Runs only on tablets when itemCount is above zero; otherwise both views keep
                // their params. The text container gets a 105 dp start margin and a 100 dp end
                // margin, and the image gets a 100 dp start margin.
                val textMargin = ScreenUtils.pxFromDp(pTextView.context, 105f)
                // Both casts need the views to sit directly in a RelativeLayout, or a
                // ClassCastException is thrown.
                val textParams = pTextView.layoutParams as RelativeLayout.LayoutParams
                textParams.marginStart =
                    textMargin.toInt()
                textParams.marginEnd =
                    ScreenUtils.pxFromDp(pTextView.context, MARGIN_TABLET.toFloat()).toInt()
                pTextView.layoutParams = textParams

                val imageParams = pImageView.layoutParams as RelativeLayout.LayoutParams
                imageParams.marginStart =
                    ScreenUtils.pxFromDp(pImageView.context, MARGIN_TABLET.toFloat()).toInt()
                pImageView.layoutParams = imageParams
            }
        }

        /**
         * Margin size on tablet in dp
         */
        const val MARGIN_TABLET = 100
    }
}
