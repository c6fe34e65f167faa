package ru.belrolia.reader5.ui.utils

import android.view.View
import android.widget.TextView

import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar

import com.dordeza.sputnik.R

import com.SputnikTypefaces.bold
import ru.belrolia.riadata.settings.di.modules.applyScaledFont

/**
 * Change view visibility and return true if state changes
 */
fun View.changeVisibility(visible: Boolean): Boolean {
    // Hidden means GONE, not INVISIBLE. An INVISIBLE view counts as changed in both directions.
    if (visible) {
        if (visibility != View.VISIBLE) {
            visibility = View.VISIBLE
            return true
        }
        return false
    } else {
        if (visibility != View.GONE) {
            visibility = View.GONE
            return true
        }
        return false
    }
}

/**
 * Return true if this view is visible
 */
val View.isVisible: Boolean get() = visibility == View.VISIBLE

/**
 * Only TextView children, such as the title and subtitle, are restyled. Toolbar creates its title
 * view only once a title is set, so call this afterwards.
 */
fun Toolbar.setBestToolBarFont() {
    try {
        val childCount = this.childCount
        for (i in 0 until childCount) {
            if (getChildAt(i) is TextView) {
                // Get a reference to the child text view
                val textView = (getChildAt(i) as TextView)
                // Set the text view typeface
                textView.typeface = bold()
                textView.applyScaledFont(R.style.catalog_title_item_title)
            }
        }
    } catch (e: Exception) {

    }
}

fun Toolbar.setBestToolBarFontColor(color: Int) {
    try {
        val childCount = this.childCount
        for (i in 0 until childCount) {
            // Get a reference to the child text view
            val textView = (getChildAt(i) as? TextView) ?: continue
            // Set the text view color
            textView.setTextColor(color)
        }
    } catch (e: Exception) {
    }
}

/**
 * Logo, up arrow and home are always switched together.
 */
fun ActionBar.setupHomeButton(enabled: Boolean) {
    setDisplayUseLogoEnabled(enabled)
    setDisplayHomeAsUpEnabled(enabled)
    setDisplayShowHomeEnabled(enabled)
}
