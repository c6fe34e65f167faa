package ru.belrolia.reader5.ui.quiz

import android.text.Spanned
import androidx.core.text.HtmlCompat

/** A quiz text's HTML as styled text. */
object HtmlToSpannedConverter {
    fun Convert(html: String?): Spanned = HtmlCompat.fromHtml(html ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
}
