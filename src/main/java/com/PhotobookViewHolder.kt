/*
 * Binds a photobook article item by handing its media list, starting at index 0, to the holder's
 * root view.
 */
package com

import android.view.View

import androidx.fragment.app.Fragment

import ru.belrolia.radioSp21.obsolete.gallery.PhotobookView
import ru.belrolia.reader4.data.article.body.ArticlePhotobookItem

/**
 * View holder for a photobook item
 */
class PhotobookViewHolder(val viewItem: View, parent: Fragment) : BaseViewHolder(viewItem) {
    val parentFragment: Fragment = parent

    /**
     * The root view must be a PhotobookView and medias must be non-null, or the cast or the !!
     * throws.
     */
    fun bind(pData: ArticlePhotobookItem) {
        (viewItem as PhotobookView).setMedias(pData.medias!!, 0)
    }
}
