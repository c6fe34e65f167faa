/*
 * Shows a news feed card with a title, an optional article counter and an optional cover image
 * that is loaded from a built URL. onBind first resets visibility, container height and the feed
 * tag, because a holder can be reused for another article. It then fills these from the article's
 * extra data and cover. setImage passes the URL to ImageLoader with a listener that was created
 * once per holder around the same image view. The companion applies the tablet margins used by the
 * breaking holder to three views of this card.
 */
package ru.belrolia.reader5.holder.news

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.BaseNewsViewHolder
import com.ChatDraftStore
import androidx.core.content.ContextCompat
import com.DeviceLayoutHelper
import com.dordeza.sputnik.R
import com.ListOfArticlesFeedBinding
import com.RtlChecker
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import ru.belrolia.radioSp21.obsolete.settings.data.article.ExtraObjectArticle
import ru.belrolia.radioSp21.obsolete.settings.data.article.MainPage
import ru.belrolia.reader4.ApiEngineHelper
import ru.belrolia.reader4.data.article.ArticleShort
import ru.belrolia.reader4.data.article.TagItem
import ru.belrolia.reader4.util.imageloader.ImageLoaderHelper
import ru.belrolia.reader5.listener.imageloader.NewsFeedImageLoaderListener
import ru.belrolia.reader5.ui.view.RoundedImageView
import ru.belrolia.reader5.ui.view.ScaledImageView
import ru.belrolia.reader5.util.ScreenUtils
import ru.belrolia.riadata.settings.di.modules.applyScaledFont

open class ListOfArticlesFeedHolder(
    val binding: ListOfArticlesFeedBinding
) : BaseNewsViewHolder(binding.root) {


    var image: RoundedImageView = binding.feedItemImageView
    /**
     * Built once with the image view, so it assumes setImage is called with that same view.
     */
    private val imageLoaderListener: ImageLoadingListener =
        NewsFeedImageLoaderListener(image, null, null)

    /**
     * The cast throws unless the view is a ScaledImageView.
     */
    private fun setImageRatio(view: ImageView, ratio: Double) {
        val scaledImageView = view as ScaledImageView
        scaledImageView.setRatio(ratio)
    }

    fun onBind(pArticle: ArticleShort) {
        setImageRatio(image, 2.2)
        binding.titleView.text = pArticle.title
        binding.titleView.applyScaledFont(R.style.catalog_sp21_multimedia_item_title)
        image.visibility = View.VISIBLE
        binding.separatorView.visibility = View.VISIBLE
        binding.articlesCountView.visibility = View.GONE

        // Height goes back to WRAP_CONTENT on each bind, undoing the fixed 160 dp set by an
        // earlier bind that had no cover.
        var lp: ViewGroup.LayoutParams = binding.imageContainer.layoutParams
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        binding.imageContainer.layoutParams = lp

        // The tag is cleared first so a reused holder keeps no TagItem from a previous article. It
        // is set again only when both listId and mainPage exist.
        binding.tagView.setTag(R.id.catalog_item_tag_feed_id, null)
        pArticle.parsedExtra?.let { parsedExtra ->
            val extra = parsedExtra as ExtraObjectArticle
            if (extra.listId != null && extra.mainPage != null) {
                // The counter appears only for a list size above zero. A size of 42 shows "42",
                // and 150 shows "99+".
                if (extra.mainPage?.listSize != null && extra.mainPage?.listSize!! > 0) {
                    binding.articlesCountView.visibility = View.VISIBLE
                    val value = (extra.mainPage as MainPage).listSize!!

                    binding.articlesCountView.text = if (value > 99) {
                        "99+"
                    } else {
                        value.toString()
                    }
                }

                // A cover without a source URL is stored as an empty string. listId is non-null
                // here because of the check above.
                val item = TagItem(
                    pArticle.issuer,
                    extra.listId!!,
                    pArticle.title,
                    pArticle.cover?.sourceUrl ?: ""
                )
                binding.tagView.setTag(R.id.catalog_item_tag_feed_id, item)
            }
        }

        binding.articlesCountView.applyScaledFont(R.style.list_of_articles_sp21_feed_item_articles)

        // In right-to-left mode the title is right-aligned and the container gets the RTL
        // background. Neither is reset on a later bind.
        if (RtlChecker.isRtl()) {
            binding.titleView.gravity = Gravity.RIGHT
            val backgroundDrawable = ContextCompat.getDrawable(
                binding.imageContainer.context,
                R.drawable.list_of_articles_feed_bg_rtl
            )
            binding.imageContainer.background = backgroundDrawable
        }

        // An image is loaded only when ChatDraftStore.isEnabled() and the article has a cover. In
        // every other case the card drops its image and separator and uses a fixed container
        // height.
        if (ChatDraftStore.isEnabled() && pArticle.cover != null) {
            val cover = pArticle.cover
            if (cover != null) {
                // The size is converted from dp to px. The first size argument is that value
                // divided by 1.78, so 640 px gives 359 and 640.
                val imageSize = DeviceLayoutHelper.dpToPx(320)
                val apiEngineHelper = ApiEngineHelper.getInstance()
                val landscapeUrl = apiEngineHelper.buildImageUrl(
                    itemView.context,
                    cover.issuer,
                    cover.id!!,
                    (imageSize / 1.78).toInt(),
                    imageSize,
                    10,
                    cover.etag
                )
                setImage(image, landscapeUrl)
            }
        } else {
            // A fixed 160 dp container height replaces WRAP_CONTENT when no image is shown.
            lp = binding.imageContainer.layoutParams
            lp.height = DeviceLayoutHelper.dpToPx(160)
            binding.imageContainer.layoutParams = lp

            image.visibility = View.GONE
            binding.separatorView.visibility = View.GONE
        }
    }


    /**
     * Open so subclasses can change how images load. A null or empty URL starts no load, and the
     * view is left as it is.
     */
    open fun setImage(imageView: ImageView, url: String?) {
        if (!url.isNullOrEmpty()) {
            ImageLoader.getInstance().displayImage(
                url,
                imageView,
                ImageLoaderHelper.getInstance().configArticleImage,
                imageLoaderListener
            )
        }
    }

    companion object {
        const val MARGIN_TABLET = 100
        fun setupLayoutParamsForItemTabletList(
            pImageView: View, pTextLayout: LinearLayout,
            pArticlesLayout: LinearLayout, position: Int
        ) {
            val isTablet = DeviceLayoutHelper.isTablet()
            val isSpecificPosition = position > 0
            // This applies the same rule as the breaking holder: a tablet and position above 0.
            // All three views must have RelativeLayout params.
            if (isTablet && isSpecificPosition) {
                // The type is inferred as RelativeLayout.LayoutParams, so all three views must use
                // those params or the casts throw. Each margin is 100 dp converted with that
                // view's own context.
                var lp = pImageView.layoutParams as RelativeLayout.LayoutParams
                lp.marginStart = ScreenUtils.pxFromDp(pImageView.context, MARGIN_TABLET.toFloat()).toInt()
                lp.marginEnd = ScreenUtils.pxFromDp(pImageView.context, MARGIN_TABLET.toFloat()).toInt()
                pImageView.layoutParams = lp
                lp = pTextLayout.layoutParams as RelativeLayout.LayoutParams
                lp.marginStart = ScreenUtils.pxFromDp(pTextLayout.context, MARGIN_TABLET.toFloat()).toInt()
                lp.marginEnd = ScreenUtils.pxFromDp(pTextLayout.context, MARGIN_TABLET.toFloat()).toInt()
                pTextLayout.layoutParams = lp
                lp = pArticlesLayout.layoutParams as RelativeLayout.LayoutParams
                lp.marginStart = ScreenUtils.pxFromDp(pArticlesLayout.context, MARGIN_TABLET.toFloat()).toInt()
                lp.marginEnd = ScreenUtils.pxFromDp(pArticlesLayout.context, MARGIN_TABLET.toFloat()).toInt()
                pArticlesLayout.layoutParams = lp
            }
        }
    }

}
