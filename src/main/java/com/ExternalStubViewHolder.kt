/*
 * Binds an external embed as a tappable card. bindCard stores the item's URL and fills the title,
 * a fixed "more" label and the URL text. The click listener is set once in init and reads the
 * stored URL at tap time, so it follows whatever item the holder was bound to last.
 */
package com

import android.view.View
import android.widget.TextView
import com.dordeza.sputnik.R
import ru.belrolia.reader4.data.article.body.ExternalBaseBodyItem
import ru.belrolia.reader4.data.article.body.ExternalStubBodyItem

/** An embed shown as a link card (type 250), or a Playbuzz one (PlaybuzzViewHolder): a tap opens it. */
open class ExternalStubViewHolder(view: View) : BaseViewHolder(view) {
    private val title: TextView = view.findViewById(R.id.external_title_text_view)
    private val text: TextView = view.findViewById(R.id.external_html_text_view)
    private val link: TextView = view.findViewById(R.id.external_url_text_view)
    private var url: String? = null

    init {
        // A tap before any bind, or on an item whose URL is null or empty, opens nothing.
        view.setOnClickListener { v -> url?.takeIf { it.isNotEmpty() }?.let { UrlOpener.open(v.context, it) } }
    }

    fun bind(pData: ExternalStubBodyItem) = bindCard(pData)

    protected fun bindCard(pData: ExternalBaseBodyItem) {
        mCurrentBodyItem = pData
        url = pData.url
        title.text = pData.title
        text.text = itemView.context.getString(R.string.more)
        link.text = pData.url
    }
}
