package ru.belrolia.radioSp21.views

import android.view.View
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.R

/** Shows the view, or hides it without keeping its space. */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun ActionBar.setActionBarVisible(visible: Boolean) {
    if (visible) show() else hide()
}

/** The settings screens' toolbar: its title in the primary label colour. */
fun Toolbar.setupToolbar() {
    setTitleTextColor(ContextCompat.getColor(context, R.color.label_primary))
}
