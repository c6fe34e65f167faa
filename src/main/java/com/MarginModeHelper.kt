package com

import android.content.Context

/** Whether rows are spaced by layout margins (true) or by their own padding. */
object MarginModeHelper {
    @JvmStatic
    fun isMarginMode(): Boolean = false

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density
}
