/*
 * Shows an incision's title and, on tap, posts an expand event for the incision bound last. init
 * must be called once to set the label and install the listener; bind only swaps the stored item.
 */
package com

import android.view.View
import android.widget.TextView
import com.dordeza.sputnik.R
import ru.belrolia.reader4.data.article.body.Incision
import ru.belrolia.reader4.event.IncisionDataExpandEvent

/** An incision (hidden text) of the body: its title; "More" opens its text (IncisionDataExpandEvent). */
class IncisionViewHolder(view: View) : BaseViewHolder(view) {
    private val title: TextView = view.findViewById(R.id.incision_title_text_view)
    private val more: TextView = view.findViewById(R.id.incision_more_text_view)
    private var incision: Incision? = null

    fun init() {
        more.setText(R.string.more)
        // A tap before any bind posts nothing.
        itemView.setOnClickListener { incision?.let { IncisionDataExpandEvent(it).post() } }
    }

    fun bind(pData: Incision) {
        mCurrentBodyItem = pData
        incision = pData
        title.text = pData.title
    }
}
