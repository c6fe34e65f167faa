/*
 * Draws one reaction as a centred text view. bind stores the reaction type, shows the count or
 * nothing, marks and highlights the reader's own choice, and puts the type's icon above the text.
 */
package ru.belrolia.reader4.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import ru.belrolia.reader.R
import ru.belrolia.reader4.data.reaction.ReactionUnit

/** One reaction of a ReactionsView: its icon over how many readers gave it; the reader's own is marked. */
class ReactionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    var type = 0
        private set

    init {
        gravity = Gravity.CENTER
    }

    fun bind(type: Int, unit: ReactionUnit?) {
        this.type = type
        val number = unit?.number ?: 0
        // A missing unit or a zero count leaves the text empty. For example, 3 shows "3" and 0
        // shows "".
        text = if (number > 0) number.toString() else ""
        isSelected = unit?.isMine == true
        setBackgroundResource(if (isSelected) R.drawable.comment_sel_bg_w_theme else 0)
        setCompoundDrawablesWithIntrinsicBounds(0, iconOf(type), 0, 0)
    }

    companion object {
        /**
         * Maps type codes to drawables. Any other code gives 0, which leaves the view with no
         * icon.
         */
        fun iconOf(type: Int): Int = when (type) {
            5 -> R.drawable.ic_like_emoji
            10 -> R.drawable.ic_haha_emoji
            20 -> R.drawable.ic_wow_emoji
            30 -> R.drawable.ic_sad_emoji
            40 -> R.drawable.ic_angry_emoji
            50 -> R.drawable.ic_dislike_emoji
            else -> 0
        }
    }
}
