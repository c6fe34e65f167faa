/*
 * Every subclass binds through bindExternal and passes a hook that configures the media pager
 * adapter. The hook runs before the adapter is attached to the pager, and the base onBind passes a
 * hook that does nothing. The address stored on each bind is read by the single click listener
 * that init sets.
 */
package ru.belrolia.reader5.holder.article

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.viewpager.widget.ViewPager
import com.BaseViewHolder
import com.UrlOpener
import com.dordeza.sputnik.R
import ru.belrolia.reader4.data.article.body.ExternalBaseBodyItem
import ru.belrolia.reader5.adapter.ExternalMediaPagerAdapter

/**
 * Embedded content of another site: its title, its text (html), its media paged sideways and its
 * address; a tap opens the original.
 */
open class ArticleExternalGeneralItemHolder(view: View) : BaseViewHolder(view) {
    private val title: TextView = view.findViewById(R.id.external_title_text_view)
    private val html: TextView = view.findViewById(R.id.external_html_text_view)
    private val link: TextView = view.findViewById(R.id.external_url_text_view)
    private val pager: ViewPager = view.findViewById(R.id.external_media_pager)
    /**
     * A null or empty address makes a tap do nothing.
     */
    private var url: String? = null

    init {
        html.movementMethod = LinkMovementMethod.getInstance()
        // The listener is set once and reads url when tapped, so after a rebind the tap opens the
        // new item's address.
        view.setOnClickListener { v -> url?.takeIf { it.isNotEmpty() }?.let { UrlOpener.open(v.context, it) } }
    }

    fun onBind(pData: ExternalBaseBodyItem) {
        bindExternal(pData) {}
    }

    protected fun bindExternal(pData: ExternalBaseBodyItem, setupPager: (ExternalMediaPagerAdapter) -> Unit) {
        mCurrentBodyItem = pData
        url = pData.url
        title.text = pData.title
        // The title is hidden when it is null or empty.
        title.visibility = if (pData.title.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Null html renders as empty, and trim() drops the outer whitespace that the html leaves.
        html.text = HtmlCompat.fromHtml(pData.html ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY).trim()
        link.text = pData.url
        val medias = pData.medias
        // With no media, the adapter is cleared so a reused holder does not page the previous
        // item's media.
        if (medias.isNullOrEmpty()) {
            pager.visibility = View.GONE
            pager.adapter = null
        } else {
            val adapter = ExternalMediaPagerAdapter(itemView.context, medias)
            // The hook runs before pager.adapter is set, so the adapter is configured before the
            // pager shows its pages.
            setupPager(adapter)
            pager.adapter = adapter
            pager.visibility = View.VISIBLE
        }
    }
}
