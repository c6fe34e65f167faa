/*
 * Binds an external html block to a row. onBind fills the title, html body and link text and keeps
 * the url. When the url is not empty, the row's click listener passes it to UrlOpener. reset
 * blanks all of these so a reused row shows nothing stale.
 */
package com

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.dordeza.sputnik.R
import ru.belrolia.reader4.data.article.body.BodyItem

/** An external block given as html (type 45): its title and text; a tap opens its address. */
class ExternalBodyViewHolder(view: View) : BaseViewHolder(view) {
    private val title: TextView = view.findViewById(R.id.external_title_text_view)
    private val html: TextView = view.findViewById(R.id.external_html_text_view)
    private val link: TextView = view.findViewById(R.id.external_url_text_view)
    private var url: String? = null

    init {
        // Lets links inside the rendered html take taps themselves, apart from the whole-row
        // click.
        html.movementMethod = LinkMovementMethod.getInstance()
        view.setOnClickListener { v -> url?.takeIf { it.isNotEmpty() }?.let { UrlOpener.open(v.context, it) } }
    }

    /** Clears what a recycled row showed before. */
    fun reset() {
        url = null
        title.text = ""
        html.text = ""
        link.text = ""
    }

    fun onBind(pData: BodyItem) {
        mCurrentBodyItem = pData
        url = pData.url
        title.text = pData.title
        // A null value renders as empty. trim drops leading and trailing whitespace, such as the
        // line breaks that paragraph tags produce.
        html.text = HtmlCompat.fromHtml(pData.value ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY).trim()
        link.text = pData.url
    }
}
