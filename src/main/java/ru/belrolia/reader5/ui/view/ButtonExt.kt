package ru.belrolia.reader5.ui.view

import android.view.View

/** Enables or disables an answer button; a disabled one is drawn faded. */
fun View.setBtnAnswerEnabled(enabled: Boolean) {
    isEnabled = enabled
    alpha = if (enabled) 1f else 0.4f
}
