/*
 * Binds an ArticleShort into a podcast, poll or quiz card: a cover image, a type badge, a title,
 * an optional vote button and a feed label. onBind runs top to bottom. It sets the ratio and
 * badge, lays out the title depending on whether the article is a poll, picks the feed label from
 * the tags, and then cancels any pending image load before requesting the new cover through
 * setImage. Each step sets its views on every bind so a recycled holder carries no state from the
 * last article.
 */
package ru.belrolia.reader5.holder.news

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.BaseNewsViewHolder
import com.ChatDraftStore
import com.DeviceLayoutHelper
import com.dordeza.sputnik.R
import com.PpqItemBinding
import com.RtlChecker
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import ru.belrolia.reader4.ApiEngineHelper
import ru.belrolia.reader4.data.article.ArticleShort
import ru.belrolia.reader4.data.article.TagItem
import ru.belrolia.reader4.util.imageloader.ImageLoaderHelper
import ru.belrolia.reader5.listener.imageloader.NewsFeedImageLoaderListener
import ru.belrolia.reader5.ui.view.RoundedImageView
import ru.belrolia.reader5.ui.view.ScaledImageView
import ru.belrolia.reader5.util.ScreenUtils
import ru.belrolia.riadata.settings.di.modules.applyScaledFont

open class ListOfArticlesPPQHolder(val binding: PpqItemBinding) : BaseNewsViewHolder(binding.root) {

    var image: RoundedImageView = binding.ppqItemImageView
    private val smallTypeIconView: ImageView = binding.ppqItemSmallType

    /**
     * Created once around the cover view and reused for every load this holder starts.
     */
    private val imageLoaderListener: ImageLoadingListener = NewsFeedImageLoaderListener(image, null, null)

    private fun setImageRatio(view: ImageView, d: Double) {
        (view as ScaledImageView).setRatio(d)
    }

    /**
     * Hidden first so a recycled holder loses the previous badge. PODCAST and AUDIO share one
     * icon, QUIZ has its own, and any other type stays invisible.
     */
    private fun setTypeIcons(article: ArticleShort) {
        smallTypeIconView.visibility = View.INVISIBLE

        if (article.articleType === ArticleShort.ArticleType.PODCAST || article.articleType === ArticleShort.ArticleType.AUDIO) {
            smallTypeIconView.visibility = View.VISIBLE
            smallTypeIconView.setImageResource(R.drawable.ic_100_podcast)
        } else if (article.articleType === ArticleShort.ArticleType.QUIZ) {
            smallTypeIconView.visibility = View.VISIBLE
            smallTypeIconView.setImageResource(R.drawable.ic_100_victorina)
        }
    }

    fun onBind(pArticle: ArticleShort) {
        // Phones use a wide 1.78 ratio. Tablets use 0.79, which is taller than it is wide.
        val d = if(!DeviceLayoutHelper.isTablet()) 1.78 else 0.79
        setImageRatio(image, d)
        setTypeIcons(pArticle)

        val layoutParams = (binding.ppqItemTitle.layoutParams as FrameLayout.LayoutParams)
        binding.ppqItemTitle.text = pArticle.title
        // Polls put the title at the top, left-aligned, and show the vote button. Every other type
        // centres the title at the bottom and removes the button with GONE.
        if(pArticle.articleType === ArticleShort.ArticleType.POLL) {
            layoutParams.gravity = Gravity.TOP
            binding.ppqItemTitle.gravity = Gravity.LEFT
            binding.ppqItemTitle.applyScaledFont(R.style.list_of_articles_sp21_poll_item_title)
            binding.ppqItemVoteButton.visibility = View.VISIBLE
            binding.ppqItemVoteButton.applyScaledFont(R.style.list_of_articles_sp21_ppq_vote_button)
        } else {
            layoutParams.gravity = Gravity.BOTTOM
                binding.ppqItemTitle.gravity = Gravity.CENTER
                binding.ppqItemTitle.applyScaledFont(R.style.list_of_articles_sp21_ppq_item_title)
            binding.ppqItemVoteButton.visibility = View.GONE
        }
        binding.ppqItemTitle.layoutParams = layoutParams
        // Comes after the poll branch so that right alignment overrides its gravity in RTL
        // layouts.
        if (RtlChecker.isRtl()) binding.ppqItemTitle.gravity = Gravity.RIGHT

        binding.ppqItemFeed.visibility = View.GONE
        binding.ppqItemFeed.applyScaledFont(R.style.list_of_articles_sp21_ppq_item_feed)
        // The feed label is the title of the first "supertag" tag
        var feedText: String? = ""
        val tags: List<*>? = pArticle.tags
        if (tags != null && tags.size > 0) {
            for (m in tags) {
                val member = m as TagItem
                if ("supertag".equals(member.type)) {
                    feedText = member.title
                    break
                }
            }
        }
        if (feedText?.isNotEmpty() == true) {
            binding.ppqItemFeed.visibility = View.VISIBLE
            binding.ppqItemFeed.text = feedText
        }

        // Cancels the load still pending for the view's previous article, so a slow earlier image
        // cannot replace the new one.
        ImageLoader.getInstance().cancelDisplayTask(image)
        image.setImageDrawable(null)
        if (ChatDraftStore.isImageLoadingEnabled()) {
            val cover = pArticle.cover ?: return

            // The request sizes are 320dp and 320dp divided by the ratio. At density 1 that is 320
            // / 1.78 = 179 on phones and 320 / 0.79 = 405 on tablets, after truncation.
            val size = DeviceLayoutHelper.dpToPx(320)
            setImage(image, ApiEngineHelper.getInstance().buildImageUrl(itemView.context, cover.issuer, cover.id!!,
                (size / d).toInt(), size, 10, cover.etag))
        }
    }

    /**
     * Null or empty URLs start no load, so the view stays as cleared in onBind.
     */
    open fun setImage(imageView: ImageView, s: String?) {
        if (s?.isNotEmpty() == true) {
            ImageLoader.getInstance().displayImage(s, imageView, ImageLoaderHelper.getInstance().configArticleImage, imageLoaderListener)
        }
    }

    companion object {
        const val MARGIN_TABLET = 100
        /**
         * Adds 100dp start and end margins only on tablets and only for positions after 0. It
         * needs RelativeLayout.LayoutParams on the item, and the cast throws otherwise.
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
