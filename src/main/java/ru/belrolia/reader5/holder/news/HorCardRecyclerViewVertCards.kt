/*
 * Hosts a horizontal RecyclerView of vertically laid out article cards. Each bind with a non-empty
 * list builds a new NewsAdapter around a proxy listener. The proxy forwards article clicks and
 * sends one analytics event per article id, as tracked by SmallDrumTracker. Scroll listeners are
 * reset on every bind. The scroll position saved in
 * RestoreDrumPositionRecyclerViewOnScrollListener's companion is restored only when the saved
 * position still holds the same article.
 */
package ru.belrolia.reader5.holder.news

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.Analytics
import com.AnalyticsEvent
import com.BaseNewsViewHolder
import com.dordeza.sputnik.R
import com.MarginModeHelper
import com.SmallDrumTracker
import ru.belrolia.reader4.ReaderApp
import ru.belrolia.reader4.data.article.ArticleShort
import ru.belrolia.reader4.data.article.NewsBlockTitleItem
import ru.belrolia.reader4.data.article.NewsHorizontalBlockItem
import ru.belrolia.reader5.adapter.ArticleClickListener
import ru.belrolia.reader5.adapter.NewsAdapter
import ru.belrolia.reader5.decorator.HeadlineDecoration
import ru.belrolia.reader5.listener.DrumAnalyticsRecyclerViewOnScrollListener
import ru.belrolia.reader5.listener.RestoreDrumPositionRecyclerViewOnScrollListener

class HorCardRecyclerViewVertCards(itemView: View) : BaseNewsViewHolder(itemView) {

    /**
     * The view lookup and the horizontal layout manager are created once per holder and reused on
     * every bind.
     */
    private val recyclerView: RecyclerView
    private val newsLayoutManager: LinearLayoutManager

    init {
        recyclerView = itemView.findViewById(R.id.cardHorizontalRecyclerViewVertCards)
        newsLayoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
    }

    /**
     * Jumps straight to the index without animating.
     */
    fun changeSelectedMediaPos(index: Int) {
        recyclerView.scrollToPosition(index)
    }

    fun onBind(pData: NewsHorizontalBlockItem,
               onClickListener: ArticleClickListener
    ) {
        // An empty list skips everything below, so the previous adapter and scroll state stay in
        // place.
        if (pData.getList().isNotEmpty()) {
            var proxyClickListener = object : ArticleClickListener {
                // Title-item clicks go only to the interface's default handling and are not
                // forwarded to onClickListener.
                override fun onClick(v: View, pImageURL: String, pItem: NewsBlockTitleItem) {
                    super.onClick(v, pImageURL, pItem)
                }

                override fun onClick(pArticle: ArticleShort) {
                    // The click is forwarded before any analytics, so navigation doesn't depend on
                    // tracking.
                    onClickListener.onClick(pArticle)
                    val tracker = SmallDrumTracker;
                    // SmallDrumTracker deduplicates by article id. Opening the same article a
                    // second time sends no further event.
                    if(!tracker.wasOpened(pArticle.id)) {
                        Analytics.instance().send(
                            ReaderApp.getInstance(),
                            "Feed",
                            AnalyticsEvent.Builder()
                                .addParam("SmallDrumAction", "ArticleOpen")
                                .build()
                        );
                        tracker.markOpened(pArticle.id);
                    }
                }
            }
            val newsAdapter = NewsAdapter(itemView.context, proxyClickListener)
            newsAdapter.setIsHorizontalListVerticalCards(true)
            newsAdapter.setData(pData.getList(), false)
            recyclerView.adapter = newsAdapter
            recyclerView.layoutManager = newsLayoutManager
            val elementMargin = MarginModeHelper.dpToPx(itemView.context, 4f).toInt()
            // The holder is reused, so without this check each bind would stack another 4dp
            // decoration and the gaps between cards would keep growing.
            if (recyclerView.itemDecorationCount == 0) {
                recyclerView.addItemDecoration(HeadlineDecoration(elementMargin))
            }
            // Clearing first stops rebinds from piling up listeners, which would otherwise send
            // duplicate scroll analytics.
            recyclerView.clearOnScrollListeners()
            recyclerView.addOnScrollListener(DrumAnalyticsRecyclerViewOnScrollListener(0));
            recyclerView.addOnScrollListener(RestoreDrumPositionRecyclerViewOnScrollListener());
            recyclerView.isHorizontalScrollBarEnabled = true

            val referenceArticle =
                RestoreDrumPositionRecyclerViewOnScrollListener.Companion

            // A position of -1 means no scroll position has been saved yet.
            if( referenceArticle.firstVisiblePosition != -1
                    && referenceArticle.articleId != null){
                val articleId = referenceArticle.articleId;
                val position = referenceArticle.firstVisiblePosition;
                val item = newsAdapter.getItem(position);
                // The saved position is restored only if the article there has the saved id,
                // compared case-insensitively. If position 3 now holds a different article, the
                // list keeps its default start.
                if (item is ArticleShort && articleId.equals(item.id, ignoreCase = true)) {
                    val offset = referenceArticle.offset
                    (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, offset)
                }
            }
        }
    }


    companion object {
        private var isScrollbarDisabled = false
        private var isWaitingIdleState = false
    }
}
