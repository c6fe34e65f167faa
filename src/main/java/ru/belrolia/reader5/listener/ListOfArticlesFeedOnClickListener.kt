package ru.belrolia.reader5.listener

import android.view.View
import com.dordeza.sputnik.R
import ru.belrolia.reader4.data.article.TagItem

/** A feed card of a list: opens the list's feed (the TagItem its tag view carries). */
class ListOfArticlesFeedOnClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        val tag = v.findViewById<View>(R.id.tagView)?.getTag(R.id.catalog_item_tag_feed_id) as? TagItem ?: return
        CatalogViewOnClickListener.openFeed(v.context, tag.listId)
    }
}
