/*
 * Binds an ArticleShort into a multimedia list card: a cover image or a four-photo grid, a badge
 * for the article type, and a title. onBind does the whole job in a fixed order. First it sets the
 * default aspect ratio and badge, then it resets every view that earlier binds may have changed,
 * because holders are recycled. Last, only when image loading is enabled and the article has a
 * cover, it requests either the photobook grid or the single cover through setImage.
 * setupLayoutParamsForItemTabletList is a separate static helper that adds side margins to list
 * items on tablets.
 */
package ru.belrolia.reader5.holder.news

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.BaseNewsViewHolder
import com.ChatDraftStore
import androidx.core.content.ContextCompat
import com.dordeza.sputnik.R
import com.DeviceLayoutHelper
import com.MultimediaItemBinding
import com.RtlChecker
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import ru.belrolia.reader4.ApiEngineHelper
import ru.belrolia.reader4.data.article.ArticleShort
import ru.belrolia.reader4.util.imageloader.ImageLoaderHelper
import ru.belrolia.reader5.listener.imageloader.NewsFeedImageLoaderListener
import ru.belrolia.reader5.ui.view.RoundedImageView
import ru.belrolia.reader5.ui.view.ScaledImageView
import ru.belrolia.reader5.util.ScreenUtils
import ru.belrolia.riadata.settings.di.modules.applyScaledFont

open class ListOfArticlesMultimediaHolder(val binding: MultimediaItemBinding) : BaseNewsViewHolder(binding.root) {

    var image: RoundedImageView = binding.multimediaItemImageView
    private val smallTypeLayout: RelativeLayout = binding.multimediaItemTypeLayout
    private val smallTypeIconView: ImageView = binding.multimediaItemSmallType

    /**
     * Built once from the cover view and passed to every setImage call, including the four grid
     * cells, so all loads report to this one listener.
     */
    private val imageLoaderListener: ImageLoadingListener = NewsFeedImageLoaderListener(image, null, null)

    /**
     * The cast throws ClassCastException if the view is not a ScaledImageView; both the cover and
     * the grid cells go through here.
     */
    private fun setImageRatio(view: ImageView, d: Double) {
        (view as ScaledImageView).setRatio(d)
    }

    /**
     * The badge area starts invisible so a recycled holder drops the old badge. Types other than
     * the four listed keep it invisible, and because INVISIBLE is not GONE the area still takes up
     * its space.
     */
    private fun setTypeIcons(article: ArticleShort) {
        smallTypeLayout.visibility = View.INVISIBLE

        if (article.articleType === ArticleShort.ArticleType.PHOTOBOOK) {
            smallTypeLayout.visibility = View.VISIBLE
            smallTypeIconView.setImageResource(R.drawable.ic_100_photo)
        } else if (article.articleType === ArticleShort.ArticleType.VIDEO) {
            smallTypeLayout.visibility = View.VISIBLE
            smallTypeIconView.setImageResource(R.drawable.ic_100_video)
        } else if (article.articleType === ArticleShort.ArticleType.INFOGRAPHICS) {
            smallTypeLayout.visibility = View.VISIBLE
            smallTypeIconView.setImageResource(R.drawable.ic_100_infographic)
        } else if (article.articleType === ArticleShort.ArticleType.CARTOON) {
            smallTypeLayout.visibility = View.VISIBLE
            smallTypeIconView.setImageResource(R.drawable.ic_100_cartoon)
        }
    }

    fun onBind(pArticle: ArticleShort) {
        // Default width-to-height ratio: 1.78 on phones and 1.5 on tablets. The cartoon and
        // photobook branches below may replace it.
        val d = if(!DeviceLayoutHelper.isTablet()) 1.78 else 1.5
        setImageRatio(image, d)
        // Shown again on every bind because the cartoon branch hides it. The end margin is reset
        // to 10dp here and the other margins are kept.
        smallTypeIconView.visibility = View.VISIBLE
        (smallTypeIconView.layoutParams as RelativeLayout.LayoutParams).also {
            it.setMargins(it.leftMargin, it.topMargin,
                ScreenUtils.pxFromDp(itemView.context, 10f).toInt(), it.bottomMargin)
            smallTypeIconView.layoutParams = it
        }
        setTypeIcons(pArticle)

        binding.multimediaItemTitle.apply {
            text = pArticle.title
            applyScaledFont(R.style.list_of_articles_sp21_multimedia_item_title)
        }

        // Undo what the photobook and cartoon branches may have left on a recycled holder: the
        // grid rows, the hidden cover, its cartoon margins and the darker background.
        binding.photobookRowTop.visibility = View.GONE
        binding.photobookRowBottom.visibility = View.GONE
        image.visibility = View.VISIBLE
        (image.layoutParams as RelativeLayout.LayoutParams).also {
            it.setMargins(0, 0, 0, it.bottomMargin)
            image.layoutParams = it
        }
        binding.multimediaItemBackground.background = ContextCompat.getDrawable(
            binding.multimediaItemBackground.context, R.color.label_on_tint_secondary)

        if (RtlChecker.isRtl()) {
            binding.multimediaItemTitle.gravity = Gravity.RIGHT
            binding.multimediaItemTitle.setPadding(0,0, DeviceLayoutHelper.dpToPx(16).toInt(),0)
            (binding.multimediaItemFrame.layoutParams as FrameLayout.LayoutParams).also {
                it.setMargins(DeviceLayoutHelper.dpToPx(16).toInt(), 0, 0, 0)
                binding.multimediaItemFrame.layoutParams = it
            }
        }

        // Cleared before any load, so the previous article's picture never stays when loading is
        // disabled or the article has no cover.
        image.setImageDrawable(null)
        if (ChatDraftStore.isImageLoadingEnabled()) {
            // A missing cover ends the bind here, so a photobook without a cover shows neither the
            // grid nor the cover.
            val cover = pArticle.cover ?: return
            var imageRatio = d

            // The grid is used only with more than three photos. The `!!` throws if a PHOTOBOOK
            // article has a null photobook list.
            if (pArticle.articleType === ArticleShort.ArticleType.PHOTOBOOK
                && pArticle.photobook!!.size > 3) {
                image.visibility = View.GONE
                binding.multimediaItemBackground.background = ContextCompat.getDrawable(
                    binding.multimediaItemBackground.context, R.color.bg_under_label_primary)

                val size = DeviceLayoutHelper.dpToPx(180)
                binding.photobookRowTop.visibility = View.VISIBLE
                binding.photobookRowBottom.visibility = View.VISIBLE
                // Exactly indices 0 to 3, so a photobook with ten photos shows only its first
                // four, each requested as a 180dp square.
                for (i in 0..3) {
                    val view = when (i) {
                        0 -> binding.photobookImage1
                        1 -> binding.photobookImage2
                        2 -> binding.photobookImage3
                        3 -> binding.photobookImage4
                        else -> return
                    }
                    imageRatio = if(!DeviceLayoutHelper.isTablet()) 1.78 else 1.0
                    setImageRatio(view, imageRatio)

                    val media = pArticle.photobook!![i]
                    setImage(view, ApiEngineHelper.getInstance()
                        .buildImageUrl(itemView.context, media.issuer, media.id!!, size, size, 10, media.etag))
                }
                // Returns so the single-cover request below is skipped for grid cards.
                return
            }

            if(pArticle.articleType === ArticleShort.ArticleType.CARTOON) {
                // The poster's own proportions replace the default. For example, 800 by 600 gives
                // 800 / 600 = 1.33. Without both sizes the cartoon keeps the default ratio and
                // layout.
                if (pArticle.cover?.posterWidth != null && pArticle.cover?.posterHeight != null) {
                    imageRatio =
                        pArticle.cover?.posterWidth!!.toDouble() / pArticle.cover?.posterHeight!!
                    setImageRatio(image, imageRatio)
                    smallTypeIconView.visibility = View.INVISIBLE

                    (image.layoutParams as RelativeLayout.LayoutParams).also {
                        val margin16 = ScreenUtils.pxFromDp(itemView.context, 16f).toInt()
                        it.setMargins(margin16, margin16,
                            ScreenUtils.pxFromDp(itemView.context, 16f).toInt(), it.bottomMargin)
                        image.layoutParams = it
                    }
                }
            }

            // One request dimension is 320dp and the other is 320dp divided by the ratio,
            // truncated. At density 1 on a phone that is 320 / 1.78 = 179.8, so 179.
            val size = DeviceLayoutHelper.dpToPx(320)
            setImage(image, ApiEngineHelper.getInstance().buildImageUrl(itemView.context, cover.issuer, cover.id!!,
                (size / imageRatio).toInt(), size, 10, cover.etag))
        }
    }

    /**
     * Null or empty URLs are ignored, which leaves the view as cleared in onBind.
     */
    open fun setImage(imageView: ImageView, s: String?) {
        if (s?.isNotEmpty() == true) {
            ImageLoader.getInstance().displayImage(s, imageView, ImageLoaderHelper.getInstance().configArticleImage, imageLoaderListener)
        }
    }

    companion object {
        const val MARGIN_TABLET = 100
        /**
         * Only tablets get the margins, and only for positions above 0, so the first item keeps
         * its layout. The item's layout params must be RelativeLayout.LayoutParams or the cast
         * throws. Both start and end become 100dp converted to pixels.
         */
        fun setupLayoutParamsForItemTabletList(pItemView: View, pPosition: Int) {
            if (DeviceLayoutHelper.isTablet() && pPosition > 0) {
                val layoutParams = pItemView.layoutParams as RelativeLayout.LayoutParams
                layoutParams.marginStart = ScreenUtils.pxFromDp(pItemView.context, MARGIN_TABLET.toFloat()).toInt()
                layoutParams.marginEnd = ScreenUtils.pxFromDp(pItemView.context, MARGIN_TABLET.toFloat()).toInt()
                pItemView.layoutParams = layoutParams
            }
        }
    }
}
