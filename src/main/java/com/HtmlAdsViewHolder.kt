package com

import android.view.View
import ru.belrolia.reader4.data.HtmlAdsWrapper

/** An html ad block of an article (type 260). Ads are a stand-in here: the row shows nothing. */
class HtmlAdsViewHolder(view: View) : BaseViewHolder(view) {
    fun bind(pData: HtmlAdsWrapper) {
        itemView.visibility = View.GONE
    }
}
