package ru.belrolia.reader5.holder.news

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.belrolia.reader4.data.NativeAdsWrapper

/** A feed's ad row (type 230). Ads are a stand-in here: the row shows nothing. */
class AdsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var inArticle: Boolean = false

    fun setForListMode(context: Context) {}

    fun setupLayoutParamsForItemTabletList(screenWidth: Int) {}

    fun setIsZeroMarginForContentImage(zeroMargin: Boolean) {}

    fun onBind(item: NativeAdsWrapper, position: Int) {
        itemView.visibility = View.GONE
    }
}
