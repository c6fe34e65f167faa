package ru.belrolia.reader5.decorator

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** A list decoration that spaces its rows by their own margins (start, end, top, bottom). */
open class BaseDecoration : RecyclerView.ItemDecoration() {
    protected fun setMargins(view: View, start: Int, end: Int, top: Int, bottom: Int) {
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.marginStart = start
        params.marginEnd = end
        params.topMargin = top
        params.bottomMargin = bottom
        view.layoutParams = params
    }
}
