package ru.belrolia.radioSp21.views

import android.view.View
import androidx.appcompat.app.ActionBar

/** Shows the view, or hides it without keeping its space. */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun ActionBar.setActionBarVisible(visible: Boolean) {
    if (visible) show() else hide()
}
