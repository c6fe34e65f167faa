/*
 * Shows articles as fixed-size cards in a horizontal list. ArticleShort items become HorCardHolder
 * cards, StubItemNewsList items become stub placeholders, and any other item gets an empty holder.
 * onCreateViewHolder sizes every created view through getItemLayoutParams, whose width depends on
 * the device type and on how many items the constructor list held. onBindViewHolder wires card
 * taps to the ArticleClickListener. Items are copied once in init, so later changes to the passed
 * list are not shown, although its size still sets the card mode.
 */
package ru.belrolia.reader5.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.DeviceLayoutHelper
import com.dordeza.sputnik.R
import com.EmptyViewHolder
import com.HorCardSizes
import ru.belrolia.reader4.data.article.ArticleShort
import ru.belrolia.reader5.data.news.StubItemNewsList
import ru.belrolia.reader5.holder.HorCardHolder
import ru.belrolia.reader5.holder.HorStubHolder
import ru.belrolia.reader5.holder.VerCardHolder
import ru.belrolia.riadata.core.model.IArticle

class HorCardRecyclerAdapter(context: Context, val pData: ArrayList<IArticle>, private val onClickListener: ArticleClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    enum class CardMode {
        ManyCards,
        OneCard,
        TwoCards
    }
    private val mDatas = ArrayList<IArticle>()
    private val inflater = LayoutInflater.from(context)

    init {
        mDatas.addAll(pData)
    }

    companion object {
        const val TYPE_ITEM = 10
        const val TYPE_STUB_HOR_ITEM = 20
        const val TYPE_UNKNOWN = 0
    }

    /**
     * The mode comes from the constructor list pData, not from the copy mDatas.
     */
    private fun cardMode() = when (pData.size) {
        1 -> CardMode.OneCard
        2 -> CardMode.TwoCards
        else -> CardMode.ManyCards
    }

    private fun getItemLayoutParams(group: ViewGroup): RecyclerView.LayoutParams {
        var vscale = HorCardSizes.getCardHeight()
        var hscale: Int

        if (DeviceLayoutHelper.isTablet()) {
            hscale = HorCardSizes.getTabletCardWidth()
        } else {
            // Phones use the shorter screen side, so the card width does not change with rotation.
            var screenWidth = DeviceLayoutHelper.getScreenWidth()
            var screenHeight = DeviceLayoutHelper.getScreenHeight()

            if(screenWidth < screenHeight)
                screenHeight = screenWidth
            else
                screenWidth = screenHeight

            // 56 percent of the shorter screen side
            hscale = screenWidth / 100 * 56
        }

        // The 56 percent divides first in integers: a shorter side of 1080 px gives 1080 / 100 *
        // 56 = 560 px. A single card then stretches to the screen width minus the start/end
        // margin. Two cards are widened to at least half the screen minus their margin; for
        // example, 1080 / 2 - 40 = 500 leaves 560 unchanged.
        if (cardMode() == CardMode.ManyCards) {
            // Many cards keep the default size
        } else if (cardMode() == CardMode.OneCard) {
            val startEndMargin = group.context.resources.getDimensionPixelSize(R.dimen.best_feed_hor_list_item_start_end_margin)
            hscale = DeviceLayoutHelper.getScreenWidth() - startEndMargin
        } else if (cardMode() == CardMode.TwoCards) {
            val startEndMargin = group.context.resources.getDimensionPixelSize(R.dimen.best_feed_hor_list_two_item_start_end_margin)
            val cardMaxWidth = DeviceLayoutHelper.getScreenWidth()/2 - startEndMargin
            if (hscale < cardMaxWidth) hscale = cardMaxWidth
        } else {
            vscale = 0
        }
        return RecyclerView.LayoutParams(hscale, vscale)
    }

    /**
     * Returns null for positions past the end instead of throwing.
     */
    fun getItem(position: Int): IArticle? {
        return if (mDatas.size > position) mDatas[position] else null
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun getItemViewType(position: Int): Int {
        val item = mDatas[position]
        if (item is ArticleShort) return TYPE_ITEM
        if (item is StubItemNewsList) return TYPE_STUB_HOR_ITEM
        return TYPE_UNKNOWN
    }

    override fun onBindViewHolder(vh: RecyclerView.ViewHolder, position: Int) {
        // Only VerCardHolder and HorStubHolder instances are bound; the empty holder gets nothing.
        // The click listener is set anew on every bind and captures the article at that position.
        if (vh is VerCardHolder) {
            val article = mDatas[position] as ArticleShort
            vh.onBind(article, position)
            vh.updateColors(position)
            vh.itemView.isClickable = true
            vh.itemView.setOnClickListener { v: View? -> onClickListener.onClick(article) }
        } else if (vh is HorStubHolder) {
            vh.onBind()
        }
    }

    override fun onCreateViewHolder(view: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemLayoutParams = getItemLayoutParams(view)

        return when (viewType) {
            TYPE_ITEM -> {
                val inflated = LayoutInflater.from(view.context).inflate(R.layout.item_horizontal_news_adapter, view, false)
                inflated.layoutParams = itemLayoutParams
                HorCardHolder(inflated, 1)
            }
            TYPE_STUB_HOR_ITEM -> {
                // Tablets use a separate stub layout; both stub layouts take the same computed
                // size as the cards.
                val inflated = LayoutInflater.from(view.context).inflate((if (DeviceLayoutHelper.isTablet()) R.layout.item_horizontal_news_adapter_stub_tablet else R.layout.item_horizontal_news_adapter_stub), view, false)
                inflated.layoutParams = itemLayoutParams
                HorStubHolder(inflated)
            }
            else -> EmptyViewHolder(View(view.context))
        }
    }
}
