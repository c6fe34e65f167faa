/*
 * On the first bind only, starts a background thread that requests recommendations for the URL of
 * pData.relapTitleItem, with a RecommendationCallback built from the same item.
 */
package ru.belrolia.reader5.holder.article

import android.view.View

import com.BaseViewHolder

import ru.belrolia.reader4.data.article.body.RelapPreloadingItem
import ru.belrolia.reader4.relap.RelapWrap
import ru.belrolia.reader4.relap.model.RecommendationCallback
import ru.belrolia.reader4.relap.model.RecommendationResponse

class ArticleRelapPreloadItemHolder(itemView: View) :
    BaseViewHolder(itemView) {
    /**
     * Kept per holder instance and set before the thread starts, so binding the same holder again
     * never sends a second request, even for another item.
     */
    private var isRequestSent = false

    fun onBind(pData: RelapPreloadingItem) {
        if(isRequestSent.not()) {
            isRequestSent = true
            val thread = Thread({
                val callback = RecommendationCallback<RecommendationResponse>(pData.relapTitleItem)
                RelapWrap.getRecomendationsAsynch(
                    pData.relapTitleItem.url,
                    callback
                )
            })
            thread.start()
        }
    }

    override fun setupScheme() {}

    companion object {
        private val TAG = ArticleRelapPreloadItemHolder::class.java.simpleName
    }
}
