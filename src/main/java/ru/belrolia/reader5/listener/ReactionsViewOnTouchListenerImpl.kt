package ru.belrolia.reader5.listener

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.ReactionsBodyViewHolder
import ru.belrolia.reader4.ui.view.ReactionsView

/**
 * A finger on a reaction of a ReactionsView (that of the article row holder, or the touched view's
 * parent): the caption follows the reaction under the finger, and lifting it there chooses that one.
 */
class ReactionsViewOnTouchListenerImpl(private val holder: ReactionsBodyViewHolder? = null) : View.OnTouchListener {
    private var captionListener: CaptionChangedImpl? = null

    fun setOnCaptionChangedListener(listener: CaptionChangedImpl) {
        captionListener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val reactions = holder?.reactionsView ?: v.parent as? ReactionsView ?: return false
        val under = reactions.reactionAt(v.left + event.x)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                reactions.parent?.requestDisallowInterceptTouchEvent(true)
                captionListener?.onCaptionChanged(under?.type ?: 0)
            }
            MotionEvent.ACTION_MOVE -> captionListener?.onCaptionChanged(under?.type ?: 0)
            MotionEvent.ACTION_UP -> {
                captionListener?.onCaptionChanged(0)
                under?.let { reactions.react(it) }
            }
            MotionEvent.ACTION_CANCEL -> captionListener?.onCaptionChanged(0)
        }
        return true
    }
}
