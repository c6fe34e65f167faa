/*
 * Binds the large lead item of a news list. It shows a cover image with a phone or tablet aspect
 * ratio, a content-type badge, the title and a formatted date, with text aligned right under RTL.
 * Callers restyle the decorative triangle band, the small triangle and the logo separately.
 * toggleTriangleVisibility and toggleTriangleBackgroundColor switch them on a breaking-news flag.
 * changeImagesSizes shifts their size and the image margins by a signed pixel amount. The
 * companion object applies tablet margins to the image, logo, badge and text block.
 */
package ru.belrolia.reader5.holder.news

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.ArticleBigFirstItemBinding
import com.BaseNewsViewHolder
import com.ChatDraftStore
import androidx.core.content.ContextCompat
import com.dordeza.sputnik.R
import com.DeviceLayoutHelper
import com.RtlChecker
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener

import ru.belrolia.reader4.ApiEngineHelper
import ru.belrolia.reader4.ReaderApp
import ru.belrolia.reader4.data.article.ArticleShort
import ru.belrolia.reader4.util.imageloader.ImageLoaderHelper
import ru.belrolia.reader5.listener.imageloader.NewsFeedImageLoaderListener
import ru.belrolia.reader5.ui.view.FirstItemImageView
import ru.belrolia.reader5.util.ScreenUtils
import ru.belrolia.reader5.util.DateTimeHelperKt.getNewsFirstItemFormatDate
import ru.belrolia.riadata.settings.di.modules.applyScaledFont

open class ListOfArticlesBigFirstItemHolder(val binding: ArticleBigFirstItemBinding) : BaseNewsViewHolder(binding.root) {

    /**
     * The ratio and margins are changed through this view in onBind and changeImagesSizes.
     */
    var image: FirstItemImageView = binding.imageView

    private var titleTextView: TextView = binding.titleView

    private var dateTextView: TextView = binding.dateView

    private var smallTypeLayout: RelativeLayout = binding.typeLayout

    private var smallTypeIconView: ImageView = binding.smallTypeView
    /**
     * Built once around the cover view and reused for every load in setImage.
     */
    private val imageLoaderListener: ImageLoadingListener = NewsFeedImageLoaderListener(image, null, null)

    private fun setTypeIcons(article: ArticleShort) {
        // The badge starts INVISIBLE, so its space is kept. Article types not matched below keep
        // the slot blank. PODCAST and AUDIO share one icon.
        smallTypeLayout.visibility = View.INVISIBLE
        when {
            article.articleType == ArticleShort.ArticleType.PODCAST || article.articleType == ArticleShort.ArticleType.AUDIO -> {
                smallTypeLayout.visibility = View.VISIBLE
                smallTypeIconView.setImageResource(R.drawable.ic_100_podcast)
            }
            article.articleType == ArticleShort.ArticleType.PHOTOBOOK -> {
                smallTypeLayout.visibility = View.VISIBLE
                smallTypeIconView.setImageResource(R.drawable.ic_100_photo)
            }
            article.articleType == ArticleShort.ArticleType.VIDEO -> {
                smallTypeLayout.visibility = View.VISIBLE
                smallTypeIconView.setImageResource(R.drawable.ic_100_video)
            }
            article.articleType == ArticleShort.ArticleType.INFOGRAPHICS -> {
                smallTypeLayout.visibility = View.VISIBLE
                smallTypeIconView.setImageResource(R.drawable.ic_100_infographic)
            }
            article.articleType == ArticleShort.ArticleType.CARTOON -> {
                smallTypeLayout.visibility = View.VISIBLE
                smallTypeIconView.setImageResource(R.drawable.ic_100_cartoon)
            }
            article.articleType == ArticleShort.ArticleType.QUIZ -> {
                smallTypeLayout.visibility = View.VISIBLE
                smallTypeIconView.setImageResource(R.drawable.ic_100_victorina)
            }
        }

    }

    /**
     * Shrinks or grows the triangle band by percentage / ratio. For example, with a 60px base, -20
     * gives 60 + (-20 / 0.8) = 35px, and 20 gives 60 + 20 / 1.0 = 80px.
     */
    open fun changeImagesSizes(percentage: Int) {
        val ratio = if (percentage < 0) 0.8 else 1.0
        val triangleBgHeightPx = ReaderApp.getInstance().resources.getDimension(R.dimen.first_item_triangle_bg_height).toInt()
        var layoutParams = binding.triangleBg.layoutParams
        layoutParams.height = (triangleBgHeightPx.toDouble() + percentage.toDouble() / ratio).toInt()
        binding.triangleBg.layoutParams = layoutParams

        // With a negative amount, the image's vertical margin takes the raw value and the logo
        // changes by amount / 0.4. With a non-negative amount, the horizontal margin gets amount /
        // 2.5, truncated, and the logo uses the same divisor.
        val marginRatio: Double
        if (percentage < 0) {
            image.changeVertMargin(percentage)
            marginRatio = 0.4
        } else {
            marginRatio = 2.5
            image.changeHorzMargin((percentage.toDouble() / marginRatio).toInt())
        }

        val logoSizePx = ReaderApp.getInstance().resources.getDimension(R.dimen.first_item_sputnik_logo_size).toInt()
        layoutParams = binding.sputnikLogo.layoutParams
        // For a 48px logo: -10 gives 48 - 25 = 23px; 25 gives 48 + 10 = 58px; -30 gives 48 - 75 =
        // -27, clamped below to 0.
        var finalSize = (logoSizePx.toDouble() + percentage.toDouble() / marginRatio).toInt()
        if (finalSize < 0) {
            finalSize = 0
        }
        layoutParams.width = finalSize
        layoutParams.height = finalSize
        binding.sputnikLogo.layoutParams = layoutParams

    }

    fun onBind(pArticle: ArticleShort, position: Int) {
        // Phones use 1.78; tablets use a square 1.0.
        val ratio: Double = if (!DeviceLayoutHelper.isTablet()) {
            1.78
        } else {
            1.0
        }
        // The cover is requested as a 320dp square whichever ratio is displayed.
        val size = DeviceLayoutHelper.dpToPx(320)
        image.setRatio(ratio)
        setTypeIcons(pArticle)
        titleTextView.text = pArticle.title
        // Cleared first, so a recycled row shows no old cover. It stays empty if images are off or
        // there is no cover.
        binding.imageView.setImageDrawable(null)
        if (ChatDraftStore.isImagesEnabled()) {
            val articleCover = pArticle.cover
            if (articleCover != null) {
                // articleCover.id!! throws if the cover has no id.
                val avatar = ApiEngineHelper.getInstance().getImageUrl(itemView.context, articleCover.issuer, articleCover.id!!, size, size, 10, articleCover.etag)
                setImage(avatar)
            }
        }
        if (DeviceLayoutHelper.isTablet()) {
            titleTextView.applyScaledFont(R.style.list_of_articles_big_first_item_title_tablet)
        } else {
            titleTextView.applyScaledFont(R.style.list_of_articles_big_first_item_title)
        }
        dateTextView.text = getNewsFirstItemFormatDate(pArticle.publishedAt)
        dateTextView.applyScaledFont(R.style.list_of_articles_big_first_item_date)

        // Under RTL, the date and title align right. The title gets 16dp of right padding, and its
        // layout gets a 16dp left margin. No other branch of this method touches these properties.
        if (RtlChecker.isRtl()) {
            dateTextView.gravity = Gravity.RIGHT

            titleTextView.gravity = Gravity.RIGHT
            titleTextView.setPadding(0, 0, DeviceLayoutHelper.dpToPx(16), 0)


            // Throws ClassCastException unless titleLayout's parent uses FrameLayout.LayoutParams.
            val params = binding.titleLayout.layoutParams as FrameLayout.LayoutParams
            params.setMargins(DeviceLayoutHelper.dpToPx(16), 0, 0, 0)
            binding.titleLayout.layoutParams = params

        }
    }

    open fun setImage(imageUrl: String?) {
        if (imageUrl != null && imageUrl.isNotEmpty()) {
            ImageLoader.getInstance()
                .displayImage(imageUrl, image, ImageLoaderHelper.getInstance().configArticleImage, imageLoaderListener)
        }
    }

    /**
     * Breaking news uses tint_tertiary and the breaking drawables; otherwise tint_primary and the
     * regular ones. Each pair has a mirrored RTL variant. sputnikLogo receives the triangle
     * background drawable.
     */
    fun toggleTriangleBackgroundColor(breakingNewsShowed: Boolean) {
        if (breakingNewsShowed) {
            binding.triangleBg.setBackgroundColor(ContextCompat.getColor(ReaderApp.getInstance(), R.color.tint_tertiary))

            if (RtlChecker.isRtl()) {
                binding.sputnikLogo.setImageResource(R.drawable.ic_triangle_bg_breaking_rtl)
                binding.triangleImg.setImageResource(R.drawable.ic_triangle_small_for_navbar_breaking_rtl)

            } else {
                binding.sputnikLogo.setImageResource(R.drawable.ic_triangle_bg_breaking)
                binding.triangleImg.setImageResource(R.drawable.ic_triangle_small_for_navbar_breaking)

            }
        } else {
            binding.triangleBg.setBackgroundColor(ContextCompat.getColor(ReaderApp.getInstance(), R.color.tint_primary))
            if (RtlChecker.isRtl()) {
                binding.sputnikLogo.setImageResource(R.drawable.ic_triangle_bg_regular_rtl)
                binding.triangleImg.setImageResource(R.drawable.ic_triangle_small_for_navbar_rtl)
            } else {
                binding.sputnikLogo.setImageResource(R.drawable.ic_triangle_bg_regular)
                binding.triangleImg.setImageResource(R.drawable.ic_triangle_small_for_navbar)
            }
        }
    }

    /**
     * GONE removes the band and small triangle from layout, not just from view. The logo's
     * visibility is left unchanged.
     */
    open fun toggleTriangleVisibility(breakingNewsShowed: Boolean) {
        binding.triangleBg.visibility = if (breakingNewsShowed) View.VISIBLE else View.GONE
        binding.triangleImg.visibility = if (breakingNewsShowed) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * Measured in dp and converted to pixels per view context.
         */
        const val MARGIN_TABLET = 100

        /**
         * Runs only on a tablet and for position > 0. The image, logo and text get MARGIN_TABLET
         * dp start and end margins. The type badge gets 20dp more (120dp) and a 45dp top margin.
         * Every view's parent must use RelativeLayout.LayoutParams.
         */
        fun setupLayoutParamsForItemTabletList(pImageView: ImageView, pLogoImageView: ImageView, pSmallTypeLayout: RelativeLayout, pTextLayout: FrameLayout, position: Int) {

            if (DeviceLayoutHelper.isTablet() && position > 0) {
                // The margins are recomputed on every call, so repeated binds set the same values
                // and do not add up.
                val params = pImageView.layoutParams as RelativeLayout.LayoutParams
                params.marginStart = ScreenUtils.pxFromDp(pImageView.context, MARGIN_TABLET.toFloat()).toInt()
                params.marginEnd = ScreenUtils.pxFromDp(pImageView.context, MARGIN_TABLET.toFloat()).toInt()

                pImageView.layoutParams = params


                val paramsLogo = pLogoImageView.layoutParams as RelativeLayout.LayoutParams
                paramsLogo.marginStart = ScreenUtils.pxFromDp(pLogoImageView.context, MARGIN_TABLET.toFloat()).toInt()
                paramsLogo.marginEnd = ScreenUtils.pxFromDp(pLogoImageView.context, MARGIN_TABLET.toFloat()).toInt()

                pLogoImageView.layoutParams = paramsLogo

                val paramsSmallType = pSmallTypeLayout.layoutParams as RelativeLayout.LayoutParams
                // The extra 20dp offsets the badge inside the image's 100dp inset.
                paramsSmallType.marginStart = ScreenUtils.pxFromDp(pSmallTypeLayout.context, (MARGIN_TABLET + 20).toFloat()).toInt()
                paramsSmallType.marginEnd = ScreenUtils.pxFromDp(pSmallTypeLayout.context, (MARGIN_TABLET + 20).toFloat()).toInt()
                paramsSmallType.topMargin = ScreenUtils.pxFromDp(pSmallTypeLayout.context, 45f).toInt()

                pSmallTypeLayout.layoutParams = paramsSmallType


                val layoutParamsText = pTextLayout.layoutParams as RelativeLayout.LayoutParams
                layoutParamsText.marginStart = ScreenUtils.pxFromDp(pTextLayout.context, MARGIN_TABLET.toFloat()).toInt()
                layoutParamsText.marginEnd = ScreenUtils.pxFromDp(pTextLayout.context, MARGIN_TABLET.toFloat()).toInt()

                pTextLayout.layoutParams = layoutParamsText

            }

        }
    }
}
