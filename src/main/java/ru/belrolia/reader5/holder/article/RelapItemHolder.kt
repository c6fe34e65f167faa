/*
 * Binds one recommendation card, which is either a recommended article or an ad, and reports Relap
 * view, visibility, click and hit events. onBind registers events only when the bound item
 * changes, and fills the title and the ads label. After a 100 ms delay it starts an image load
 * whose callbacks reach RelapItemImageListener only while this holder still shows the same item
 * object. The tap handler set up in init works on whatever item is bound at tap time. Ads open
 * their URL, and they count the click and the hit only if UrlOpener succeeds. Articles with an id
 * and a URL count the click and the hit and pass a LinkedArticleItem to the hosting activity.
 */
package ru.belrolia.reader5.holder.article

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.ActivityUtils
import com.BaseViewHolder
import com.ChatDraftStore
import com.ThemeResolver
import com.UrlOpener
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.belrolia.reader.R
import ru.belrolia.reader4.data.article.body.BaseSimilarRelapItem
import ru.belrolia.reader4.data.article.body.LinkedArticleItem
import ru.belrolia.reader4.data.article.body.RelapAdsItem
import ru.belrolia.reader4.data.article.body.RelapArticleItem
import ru.belrolia.reader4.interfaces.ILinkedArticleAction
import ru.belrolia.reader4.relap.RelapWrap
import ru.belrolia.reader4.util.imageloader.ImageLoaderHelper
import ru.belrolia.reader5.ui.view.RoundedImageView
import ru.belrolia.riadata.settings.di.modules.applyScaledFont

public class RelapItemHolder(pItemView: View) : BaseViewHolder(pItemView) {
    /**
     * Internal so RelapItemImageListener can put the placeholder back when a new load starts.
     */
    internal val placeholder: Drawable?
    private val description: TextView
    /**
     * Internal so RelapItemImageListener can set the loaded bitmap or the placeholder.
     */
    internal val imageView: RoundedImageView
    private var mData: BaseSimilarRelapItem? = null
    private val adsTextView: TextView
    private val imageViewShadow: RoundedImageView

    init {
        description = itemView.findViewById(R.id.itemBodyLinkedDescription)
        imageView = itemView.findViewById(R.id.item_body_relap_image_view)
        adsTextView = itemView.findViewById(R.id.adsTextView)
        imageViewShadow = itemView.findViewById(R.id.imageViewShadow)

        // Resolved from the current theme once per holder and reused on every load.
        placeholder = ThemeResolver.resolveDrawable(imageView.context, R.drawable.item_list_of_articles_small_placeholder)

        imageView.setImageDrawable(placeholder)

        adsTextView.text = adsTextView.context.resources.getText(R.string.ads_stub)
        imageView.setRatio(1.5)

        imageView.isClickable = true
        // Before the first bind mData is null and a tap does nothing.
        imageView.setOnClickListener {
            mData?.let {
                if (mData is RelapAdsItem) {
                    // Ad clicks and hits are counted only when UrlOpener reports that it opened
                    // the URL.
                    if (UrlOpener.open(itemView.context, this!!.mData!!.similarArticle.similarUrl)) {
                        RelapWrap.registerClick(
                            this.mData!!.similarArticle,
                            this.mData!!.similarArticle.parentUrl
                        )
                        RelapWrap.registerHit(
                            this.mData!!.similarArticle,
                            this.mData!!.similarArticle.parentUrl
                        )
                    }
                } else {
                    // The hosting activity must implement ILinkedArticleAction, or the cast below
                    // throws.
                    val activity = ActivityUtils.getActivity(itemView.context)

                    // Items that are neither ads nor RelapArticleItem, and articles with an empty
                    // id or URL, ignore the tap.
                    if (mData is RelapArticleItem
                        && !TextUtils.isEmpty(this.mData!!.similarArticle.articleId)
                        && !TextUtils.isEmpty(this.mData!!.similarArticle.similarUrl)) {

                        RelapWrap.registerClick(
                            this.mData!!.similarArticle,
                            this.mData!!.similarArticle.parentUrl
                        )
                        RelapWrap.registerHit(
                            this.mData!!.similarArticle,
                            this.mData!!.similarArticle.parentUrl
                        )

                        val article =
                            LinkedArticleItem()
                        article.id = this.mData!!.similarArticle.articleId
                        article.issuer = "inosmi"
                        article.url = this.mData!!.similarArticle.similarUrl
                        article.title = this.mData!!.similarArticle.title

                        (activity as ILinkedArticleAction).selected(article)
                    }
                }
            }
        }
    }

    public fun onBind(pData: BaseSimilarRelapItem) {
        // Events fire only when the bound item differs by equals from the previous one, so
        // rebinding the same item does not count again. registerView fires only for the first item
        // of the block; registerItemVisible fires for each item.
        if (mData == null || mData!! != pData) {
            if (pData.isTheFirstOne) {
                RelapWrap.registerView(pData.similarArticle, pData.similarArticle.parentUrl)
            }

            RelapWrap.registerItemVisible(pData.similarArticle, pData.similarArticle.parentUrl)
        }
        mData = pData
        val isTheLastOne = mData!!.isTheLastOne

        // An empty title only clears the text.
        if (TextUtils.isEmpty(mData!!.similarArticle.title) == false) {
            description.visibility = View.VISIBLE
            description.text = mData!!.similarArticle.title
        } else {
            description.text = ""
        }

        // The ads label is shown only for RelapAdsItem.
        if (mData is RelapAdsItem) {
            adsTextView.visibility = View.VISIBLE
        } else {
            adsTextView.visibility = View.GONE
        }

        imageViewShadow.visibility = View.VISIBLE

        var imageLoadOptions = ImageLoaderHelper.getInstance().configFullImage
        if (mData is RelapAdsItem) {
            imageLoadOptions = ImageLoaderHelper.getInstance().configFullImage
        }


        setupScheme()

        // Prepares the load off the main thread after 100 ms. A rebind within that time skips the
        // older item's load.
        CoroutineScope(Dispatchers.IO).launch {
            delay(100)
            val imageUrl = pData.similarArticle.imageUrl
            // Ads always load their own image. Other items load it only when ChatDraftStore allows
            // image loading, and otherwise request the fixed address below.
            val url = if (pData is RelapAdsItem || ChatDraftStore.isImageLoadAllowed()) {
                imageUrl
            } else {
                "https://127.0.0.1"
            }
            // loadImage is not tied to imageView. Results reach the listener only while this
            // holder still shows the item the load began for.
            withContext(Dispatchers.Main) {
                // Identity check: if A is bound and then B within 100 ms, A's coroutine sees mData
                // === B and starts no load, so A's image can't land on B's card.
                if (mData === pData) {
                    val listener = RelapItemImageListener(this@RelapItemHolder)
                    ImageLoader.getInstance().loadImage(
                        url,
                        imageLoadOptions,
                        object : SimpleImageLoadingListener() {
                            // Only start and completion are forwarded, so on failure or
                            // cancellation the card keeps the placeholder.
                            override fun onLoadingStarted(imageUri: String?, view: View?) {
                                if (mData === pData) listener.onLoadingStarted(imageUri, view)
                            }

                            override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
                                if (mData === pData) listener.onLoadingComplete(imageUri, view, loadedImage)
                            }
                        })
                }
            }
        }
    }

    /**
     * Called on every bind so the text sizes follow the current font scale.
     */
    override fun setupScheme() {
        description.applyScaledFont(R.style.header_4)
        adsTextView.applyScaledFont(R.style.subheader_r)
    }
}
