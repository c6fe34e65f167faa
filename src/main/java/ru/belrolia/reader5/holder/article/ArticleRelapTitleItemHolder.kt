/*
 * Binds the recommendation header of an article body and decides whether recommendations for that
 * article must still be requested. onBind ignores items without article id or URL. A filled item
 * shows the header and needs no request. Otherwise the header is hidden and a cached,
 * non-deprecated result for the article is re-sent through ThreadRecommendationIncome. Only when
 * no usable cache exists does it start a background thread that asks RelapWrap for
 * recommendations. The holder gives itself to RecommendationRequestListenerImpl as a
 * RequestFlagHolder, which exposes resetRequestFlag to clear isRequestSent.
 */
package ru.belrolia.reader5.holder.article

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.BaseViewHolder
import com.RequestFlagHolder
import ru.belrolia.reader.R
import ru.belrolia.reader4.data.article.body.RelapTitleItem
import ru.belrolia.reader4.relap.RelapWrap
import ru.belrolia.reader4.relap.ThreadRecommendationIncome
import ru.belrolia.reader4.relap.model.RecommendationCallback
import ru.belrolia.reader4.relap.model.RecommendationResponse
import ru.belrolia.reader4.relap.model.RelapCacheItem
import ru.belrolia.reader4.relap.listener.RecommendationRequestListenerImpl
import ru.belrolia.riadata.settings.di.modules.applyScaledFont
import ru.belrolia.riadata.settings.utils.getStringById

public class ArticleRelapTitleItemHolder(itemView: View) : BaseViewHolder(itemView), RequestFlagHolder {
    private val title: TextView = itemView.findViewById(R.id.item_body_block_title_text_view)
    private var mData: RelapTitleItem? = null

    /**
     * True once a request is running, or once a filled item or a cache hit made a request
     * unnecessary; resetRequestFlag sets it back to false.
     */
    private var isRequestSent = false

    private val mRecommendationRequestListener = RecommendationRequestListenerImpl(TAG, this)

    fun onBind(pData: RelapTitleItem) {
        // With no article id or URL the bind stops here, so mData, the title text and the title
        // visibility keep the values from the previous bind.
        if (TextUtils.isEmpty(pData.articleId) || TextUtils.isEmpty(pData.url)) {
            return
        }

        if (mData != null) {
            if (!pData.articleId.equals(mData!!.articleId, ignoreCase = true)) {
                isRequestSent = false
            }
        } else {
            isRequestSent = false
        }
        mData = pData

        title.text = ""

        // A filled item already carries its recommendations, so only the header text is shown and
        // no request is made.
        if (mData!!.isFilled) {
            isRequestSent = true
            title.visibility = View.VISIBLE
            title.text = getStringById(title.context, R.string.recommendation_header_title)
        } else {
            title.visibility = View.GONE
            // A cache entry counts only if it is not deprecated; a deprecated or absent entry
            // leaves the flag false and falls through to a network request.
            val relapCacheItem: RelapCacheItem? =
                RelapWrap.getRelapCacheItem(mData!!.articleId!!)
            if (relapCacheItem != null && !relapCacheItem.isDeprecated) {
                ThreadRecommendationIncome.send(relapCacheItem)
                isRequestSent = true
            } else {
                isRequestSent = false
            }
        }

        // The flag is set before the thread starts; item.url!! below relies on the emptiness check
        // at the top of onBind.
        if (isRequestSent == false) {
            isRequestSent = true
            val item = mData!!
            Thread {
                // The item is captured when the thread is created, not when it runs.
                mRecommendationRequestListener.setUrl(item.url!!)
                val callback = RecommendationCallback<RecommendationResponse>(item)
                RelapWrap.getRecomendationsAsynch(item.url, callback)
            }.start()
        }

        // The scaled header_2 font is reapplied on every bind, including early cache hits.
        setupScheme()
    }

    override fun resetRequestFlag() {
        isRequestSent = false
    }

    override fun setupScheme() {
        title.applyScaledFont(R.style.header_2)
    }

    companion object {
        private val TAG: String = ArticleRelapTitleItemHolder::class.java.simpleName
    }
}
