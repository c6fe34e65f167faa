/*
 * Binds a short article into the authorial list row: a wide cover image, the title, and the first
 * author's name and avatar. onBind sets the cover's aspect ratio and fills in the text. It
 * requests images from the shared ImageLoader only when ChatDraftStore reports that images are
 * enabled. Both the avatar and the cover go through the overridable setImage. The companion object
 * applies the wider tablet margins to the row.
 */
package ru.belrolia.reader5.holder.news

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.ArticleAuthorialItemBinding
import com.BaseNewsViewHolder
import com.ChatDraftStore
import com.DeviceLayoutHelper
import com.dordeza.sputnik.R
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

open class ListOfArticlesAuthorialHolder(val binding: ArticleAuthorialItemBinding) : BaseNewsViewHolder(binding.root) {
    var image: RoundedImageView = binding.authorialItemImageView
    /**
     * Created once per holder around the cover view. setImage passes this same listener for
     * whichever view it loads, the avatar included.
     */
    private val imageLoaderListener: ImageLoadingListener = NewsFeedImageLoaderListener(image, null, null)

    /**
     * Throws ClassCastException if the view is not a ScaledImageView.
     */
    private fun setImageRatio(view: ImageView, ratio: Double) {
        (view as ScaledImageView).setRatio(ratio)
    }

    fun onBind(pArticle: ArticleShort) {
        // The same 2.6 divides one of the cover dimensions requested below. For example, if
        // dpToPx(320) returns 960, that dimension is 960 / 2.6 = 369.2, which truncates to 369.
        setImageRatio(image, 2.6)

        binding.authorialItemTitleView.text = pArticle.title
        binding.authorialItemTitleView.applyScaledFont(R.style.list_of_articles_sp21_authorial_item_title)
        // Only the first author is shown. An empty name hides both the name and the avatar. If
        // authors is null or empty or its first entry is null, these views keep whatever
        // visibility they already had.
        if (!pArticle.authors.isNullOrEmpty()) {
            val author = pArticle.authors!![0]
            if (author != null) {
                if (author.name.isNotEmpty()) {
                    binding.authorialItemAuthorView.visibility = View.VISIBLE
                    binding.authorialItemAvatarImageView.visibility = View.VISIBLE
                    // A recycled row may still have a pending load or a drawable from an earlier
                    // author. Cancelling and clearing here stops that image from showing for this
                    // author.
                    ImageLoader.getInstance().cancelDisplayTask(binding.authorialItemAvatarImageView)
                    binding.authorialItemAvatarImageView.setImageDrawable(null)
                    val text = author.name

                    binding.authorialItemAuthorView.text = text
                    if (ChatDraftStore.isImagesEnabled()) {
                        val authorAvatar = author.avatar
                        if (authorAvatar != null) {
                            // The avatar is requested as a 40dp square. authorAvatar.id!! throws
                            // if the id is null.
                            val size = DeviceLayoutHelper.dpToPx(40)
                            val avatar = ApiEngineHelper.getInstance()
                                .getImageUrl(itemView.context, authorAvatar.issuer, authorAvatar.id!!, size, size, 10, authorAvatar.etag)
                            setImage(binding.authorialItemAvatarImageView, avatar)
                        }
                    }
                } else {
                    binding.authorialItemAuthorView.visibility = View.GONE
                    binding.authorialItemAvatarImageView.visibility = View.GONE
                }
            }
        }
        binding.authorialItemAuthorView.applyScaledFont(R.style.list_of_articles_sp21_authorial_item_author)
        // The cover is cleared before each bind. With images disabled or no cover, the view stays
        // empty.
        binding.authorialItemImageView.setImageDrawable(null)

        if (ChatDraftStore.isImagesEnabled()) {
            val articleCover = pArticle.cover
            if (articleCover != null) {
                val size = DeviceLayoutHelper.dpToPx(320)
                val imageUrl = ApiEngineHelper.getInstance()
                    .getImageUrl(itemView.context, articleCover.issuer, articleCover.id!!, (size / 2.6).toInt(), size, 10, articleCover.etag)

                setImage(image, imageUrl)
            }
        }
    }

    /**
     * A null or empty URL does nothing, so the view keeps whatever drawable it was left with.
     */
    open fun setImage(imageView: ImageView, imageUrl: String?) {
        if (imageUrl != null && imageUrl.isNotEmpty()) {
            ImageLoader.getInstance()
                .displayImage(imageUrl, imageView, ImageLoaderHelper.getInstance().configArticleImage, imageLoaderListener)
        }
    }

    companion object {
        /**
         * Measured in dp and converted to pixels with ScreenUtils.pxFromDp.
         */
        const val MARGIN_TABLET = 100

        /**
         * Runs only on a tablet and for position > 0. It sets MARGIN_TABLET dp start and end
         * margins. The item's parent must use RelativeLayout.LayoutParams, or the cast throws.
         */
        fun setupLayoutParamsForItemTabletList(pItemView: View, position: Int) {
            if (DeviceLayoutHelper.isTablet() && position > 0) {
                val params = pItemView.layoutParams as RelativeLayout.LayoutParams
                params.marginStart = ScreenUtils.pxFromDp(pItemView.context, MARGIN_TABLET.toFloat()).toInt()
                params.marginEnd = ScreenUtils.pxFromDp(pItemView.context, MARGIN_TABLET.toFloat()).toInt()

                pItemView.layoutParams = params
            }
        }
    }
}
