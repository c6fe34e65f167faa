package com

import android.view.View
import ru.belrolia.reader4.data.article.body.SeparatorItem

/** A dividing line between blocks of the body. */
class SeparatorViewHolder(view: View) : BaseViewHolder(view) {
    fun bind(pData: SeparatorItem) {
        mCurrentBodyItem = pData
    }
}
