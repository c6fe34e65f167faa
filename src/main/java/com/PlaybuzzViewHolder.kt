package com

import android.view.View
import ru.belrolia.reader4.data.article.body.ExternalPlaybuzzBodyItem

/** A Playbuzz embed (type 130), shown as a link card. */
class PlaybuzzViewHolder(view: View) : ExternalStubViewHolder(view) {
    fun bind(pData: ExternalPlaybuzzBodyItem) = bindCard(pData)
}
