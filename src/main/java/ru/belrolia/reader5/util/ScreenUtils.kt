/*
 * Small screen helpers: dp to pixels through a context's density, the screen size from system
 * resources, and showing or hiding the soft keyboard for a view.
 */
package ru.belrolia.reader5.util

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Density conversion, the screen's size and the soft keyboard.
 */
object ScreenUtils {

    /**
     * The result is not rounded: 8dp at density 2.75 gives 22.0.
     */
    @JvmStatic
    fun pxFromDp(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density

    /** The screen's width in pixels. */
    fun scrWPx(): Int = Resources.getSystem().displayMetrics.widthPixels

    /** The screen's height in pixels. */
    fun scrHPx(): Int = Resources.getSystem().displayMetrics.heightPixels

    @JvmStatic
    fun hideKeyboard(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Closes the keyboard for the window the view belongs to.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun showKeyboard(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
