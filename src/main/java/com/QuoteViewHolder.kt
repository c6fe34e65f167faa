/*
 * Renders a quote item: HTML quote text with tappable links, an optional author block with name,
 * position and avatar, and a typeface and size picked from the quote's length. The views are
 * looked up once in the constructor, and bind fills them on every reuse. bind calls setupScheme,
 * which is empty here, and then setupTypefaceSize last, because the size choice reads the text
 * that bind has just set.
 */
package com

import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.text.HtmlCompat
import com.nostra13.universalimageloader.core.ImageLoader

import ru.belrolia.reader4.ReaderApp
import ru.belrolia.reader4.data.article.body.QuoteItem
import ru.belrolia.reader5.listener.QuotesAvatarImageLoadingListener
import ru.belrolia.reader4.util.imageloader.ImageLoaderHelper
import ru.belrolia.riadata.settings.di.modules.getScaledFontSize

/**
 * View holder for a quote item
 */
class QuoteViewHolder(itemViewQuote: View) : BaseViewHolder(itemViewQuote) {
    private val quoteText: TextView = itemViewQuote.findViewById(R.id.quote_view_text_view)
    private val authorGroup: View = itemViewQuote.findViewById(R.id.item_quote_author_group_view)
    private val authorName: TextView = itemViewQuote.findViewById(R.id.item_quote_author_value_text_view)
    private val authorPosition: TextView = itemViewQuote.findViewById(R.id.item_quote_author_position_text_view)
    private val authorAvatar: ImageView = itemViewQuote.findViewById(R.id.item_quote_author_image_view)

    init {
        // Adds no extra spacing and scales the line height by 1.2.
        quoteText.setLineSpacing(0f, 1.2f)
        setupScheme()
    }

    override fun setupScheme() {
    }

    /**
     * The choice depends on the text already being set, so this only gives the right result after
     * bind assigns quoteText.
     */
    fun setupTypefaceSize() {
        var sizeRes: Int
        // For example, a 300-character quote gets the regular face and font_size_quote_1, while a
        // 100-character quote gets the black face and font_size_quote_2.
        if (quoteText.text.length > 240) {
            quoteText.typeface = SputnikTypefaces.regular()
            sizeRes = R.dimen.font_size_quote_1
        } else {
            quoteText.typeface = SputnikTypefaces.black()
            sizeRes = R.dimen.font_size_quote_2
        }
        // The dimension is already in pixels and is scaled by getScaledFontSize, so it is applied
        // with COMPLEX_UNIT_PX to avoid a second density conversion.
        quoteText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScaledFontSize(
                ReaderApp.getInstance().resources.getDimensionPixelSize(sizeRes)).toFloat())
    }

    fun bind(pData: QuoteItem) {
        if (!TextUtils.isEmpty(pData.quote)) {
            // Legacy mode parses the quote's HTML into a Spanned, and the LinkMovementMethod below
            // makes its links respond to taps.
            val buff = HtmlCompat.fromHtml(pData.quote!!, HtmlCompat.FROM_HTML_MODE_LEGACY)
            quoteText.text = buff
            quoteText.setLinksClickable(true)
            quoteText.movementMethod = LinkMovementMethod.getInstance()
        } else {
            // Holders are reused, so an empty quote must clear the text or the previous item's
            // quote would stay visible.
            quoteText.text = ""
        }

        // The author block is shown only when an author exists and has a non-empty name; in every
        // other case it is GONE.
        if (null != pData.author) {
            if (!TextUtils.isEmpty(pData.author!!.name)) {
                authorGroup.visibility = View.VISIBLE
                if (TextUtils.isEmpty(pData.author!!.name)) {
                    authorName.text = ""
                } else {
                    authorName.text = pData.author!!.name
                }
                if (TextUtils.isEmpty(pData.author!!.position)) {
                    authorPosition.text = ""
                } else {
                    authorPosition.text = pData.author!!.position
                }

                var aurl: String? = null
                // The avatar URL is taken only when the avatar and its posterUrl are both present
                // and non-empty.
                if (null != pData.author && null != pData.author!!.avatar && !TextUtils.isEmpty(pData.author!!.avatar!!.posterUrl)) {
                    aurl = pData.author!!.avatar!!.posterUrl
                }
                // When ChatDraftStore.isEnabled() is false, the URL is dropped, so the placeholder
                // is always shown instead of a loaded image.
                if (!ChatDraftStore.isEnabled()) {
                    aurl = null
                }
                val ph = R.drawable.avatart_placeholder_quote
                val listener = QuotesAvatarImageLoadingListener(ph)
                // With no URL, the placeholder is set directly through the listener; otherwise
                // ImageLoader loads the URL with the square avatar options and reports to the same
                // listener.
                if (TextUtils.isEmpty(aurl)) {
                    listener.setupPlaceholder(authorAvatar, ph)
                } else {
                    ImageLoader.getInstance().displayImage(aurl, authorAvatar,
                            ImageLoaderHelper.getInstance().squareAvatarImage, listener)
                }
            } else {
                authorGroup.visibility = View.GONE
            }
        } else {
            authorGroup.visibility = View.GONE
        }

        setupScheme()
        setupTypefaceSize()
    }

    companion object {
        /**
         * This is the same value as View.GONE.
         */
        const val GONE_VISIBILITY = 8
    }
}
