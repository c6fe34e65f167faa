package com

import android.view.View
import ru.belrolia.reader4.data.article.IBodyItem
import ru.belrolia.reader4.data.article.Media

/** The click of a media row of the article at source: opens the media bound last (MediaClickHandler). */
class MediaClickListener(private val source: String?) : View.OnClickListener {
    private var view: View? = null
    private var media: Media? = null
    private var fullData: ArrayList<IBodyItem> = ArrayList()

    fun bind(view: View, media: Media, fullData: ArrayList<IBodyItem>) {
        this.view = view
        this.media = media
        this.fullData = fullData
    }

    override fun onClick(v: View) {
        val m = media ?: return
        MediaClickHandler.onMediaClick(view ?: v, m, fullData)
    }
}
