package ru.belrolia.reader5.holder.news

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.belrolia.reader4.data.NativeAdsWrapper

/** A feed's big ad card (type 240). Ads are a stand-in here: the card shows nothing. */
class AdsBigHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var inArticle: Boolean = false

    fun setForListMode(context: Context) {}

    fun onBind(item: NativeAdsWrapper, position: Int) {
        itemView.visibility = View.GONE
    }
}
