package com

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.belrolia.reader4.data.comment.IComment

/**
 * Base of the comment rows: the item last bound, and the theme the adapter sets before each bind;
 * setting it marks the row for a redraw at that bind, so a bound comment whose reactions changed
 * in place is drawn again.
 */
open class BaseViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var comment: IComment? = null
    var rebindPending = false
    var theme = 0
        set(value) {
            field = value
            rebindPending = true
        }
}
