package com

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * Added to an article body's list by its reactions row: a touch that lands on the row stops the
 * list's fling first, so the press goes to the reaction under the finger.
 */
class ReactionsTouchListener : RecyclerView.SimpleOnItemTouchListener() {
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        if (e.actionMasked == MotionEvent.ACTION_DOWN && rv.findContainingViewHolder(rv.findChildViewUnder(e.x, e.y) ?: return false) is ReactionsBodyViewHolder) {
            rv.stopScroll()
        }
        return false
    }
}
