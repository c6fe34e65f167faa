package ru.belrolia.reader5.holder.article

import android.content.Context
import android.view.View
import android.widget.TextView
import com.ActivityUtils
import com.BaseViewHolder
import com.dordeza.sputnik.R
import ru.belrolia.reader4.data.article.body.LinkedArticleItem
import ru.belrolia.reader4.interfaces.ILinkedArticleAction

/** A "read also" row: the linked article's title; a tap opens it. */
class RelatedItemHolder(view: View) : BaseViewHolder(view) {
    private val label: TextView = view.findViewById(R.id.related_label_text_view)
    private val title: TextView = view.findViewById(R.id.related_title_text_view)
    private var item: LinkedArticleItem? = null

    init {
        label.setText(R.string.read_also)
        view.setOnClickListener { item?.let { onClick(it, view.context) } }
    }

    fun onBind(pData: LinkedArticleItem) {
        mCurrentBodyItem = pData
        item = pData
        title.text = pData.title
    }

    companion object {
        /** Opens the linked article through the screen that shows the article (ILinkedArticleAction). */
        fun onClick(item: LinkedArticleItem?, context: Context) {
            if (item == null) return
            (ActivityUtils.getActivity(context) as? ILinkedArticleAction)?.selected(item)
        }
    }
}
