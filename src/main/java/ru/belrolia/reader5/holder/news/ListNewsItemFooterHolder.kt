/*
 * Draws the footer row of a news list. The row shows either a load-more label or a progress
 * spinner, depending on whether the bound item reports a load in progress. A click anywhere on the
 * row goes to the listener passed in. delayedClick fires that click only when the last
 * NewsDownloadItemModel bound to the row is idle.
 */
package ru.belrolia.reader5.holder.news

import android.view.View
import android.widget.TextView

import com.BaseNewsViewHolder
import com.dordeza.sputnik.R

import ru.belrolia.reader4.data.article.NextPageItem
import ru.belrolia.reader5.data.news.NewsDownloadItemModel

class ListNewsItemFooterHolder(
    itemView: View,
    private val itemListener: View.OnClickListener?,
    private val typeOfHiding: Int = View.GONE
) : BaseNewsViewHolder(itemView) {

    private val progressBar: View = itemView.findViewById(R.id.loadingProgressView)
    private val loadMoreText = itemView.findViewById<TextView>(R.id.item_news_footer_loading_text_view)
    /**
     * Only the NewsDownloadItemModel overload of onBind sets this. Binding a NextPageItem leaves
     * the previous value, or null.
     */
    var itemModel: NewsDownloadItemModel? = null

    init {
        progressBar.visibility = View.GONE
        itemView.setOnClickListener(itemListener)
    }

    fun delayedClick() {
        if (itemModel != null && itemModel?.isInProgress == false) {
            // Posting runs the click on a later pass of the view's message queue, not inside the
            // current call.
            itemView.post { itemView.callOnClick() }
        }
    }

    fun onBind(position: Int, pDownloadItem: NewsDownloadItemModel) {
        this.itemModel = pDownloadItem
        val inProgress = pDownloadItem.isInProgress
        StringBuilder().append("onBind:").append(inProgress)
        if (pDownloadItem.isInProgress) {
            visibleProgress(false)
        } else {
            visibleProgress(true)
        }
    }

    fun onBind(position: Int, pDownloadItem: NextPageItem) {
        if (pDownloadItem.isInProgress) {
            visibleProgress(false)
        } else {
            visibleProgress(true)
        }
    }

    /**
     * true shows the label and hides the spinner using typeOfHiding; false does the reverse. For
     * example, isInProgress = true in onBind leads here with false, so the spinner becomes
     * VISIBLE.
     */
    private fun visibleProgress(show: Boolean) {
        if (show) {
            progressBar.visibility = typeOfHiding
            loadMoreText.visibility = View.VISIBLE
        } else {
            loadMoreText.visibility = typeOfHiding
            progressBar.visibility = View.VISIBLE
        }
    }
}
