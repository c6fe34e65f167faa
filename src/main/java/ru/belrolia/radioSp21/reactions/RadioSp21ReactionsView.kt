/*
 * bindReactions rebuilds the row from a ReactionsBodyItem: one TextView per reaction unit, with
 * its count as text and its icon on the left.
 */
package ru.belrolia.radioSp21.reactions

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dordeza.sputnik.R
import ru.belrolia.reader4.data.article.body.ReactionsBodyItem
import ru.belrolia.reader4.ui.view.ReactionView

/** A row of the readers' reactions: each reaction's icon and count, the reader's own one marked. */
class RadioSp21ReactionsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
    }

    fun bindReactions(item: ReactionsBodyItem) {
        // Clearing first makes a second bind replace the row rather than add to it.
        removeAllViews()
        // Null reactionUnits leaves the row empty.
        item.reactionUnits?.forEach { unit ->
            val view = TextView(context)
            view.text = unit.number.toString()
            view.setCompoundDrawablesWithIntrinsicBounds(ReactionView.iconOf(unit.type), 0, 0, 0)
            // Right padding only, which spaces each entry from the next.
            view.setPadding(0, 0, resources.getDimensionPixelSize(R.dimen.best_article_start_end_padding), 0)
            view.setTextColor(ContextCompat.getColor(context, if (unit.isMine) R.color.tint_primary else R.color.label_primary))
            addView(view)
        }
    }
}
