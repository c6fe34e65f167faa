package ru.belrolia.reader5.adapter

import androidx.recyclerview.widget.RecyclerView
import ru.belrolia.reader4.data.article.PinsFeedItem
import ru.belrolia.reader4.data.article.TagItem
import ru.belrolia.reader4.data.article.body.TagsBodyItem
import ru.belrolia.riadata.core.model.IArticle

/**
 * A feed adapter over fullData that can show a row of pinned tags at indexOfPinnedTags: adding a
 * tag puts it in that row (the row appears with its first tag), removing the last one drops it.
 */
abstract class BasePinnedAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val fullData = ArrayList<IArticle>()
    private var indexOfPinnedTags = 0

    abstract fun getItem(position: Int): IArticle?

    fun setIndexOfPinnedTags(index: Int) {
        indexOfPinnedTags = index
    }

    fun addPinnedTag(tagItem: TagItem) {
        val row = fullData.firstOrNull { it is PinsFeedItem } as PinsFeedItem?
        if (row == null) {
            fullData.add(minOf(indexOfPinnedTags, fullData.size), PinsFeedItem(TagsBodyItem(arrayListOf(tagItem))))
        } else {
            val tags = row.getTagsBodyItem().tags ?: ArrayList<TagItem>().also { row.getTagsBodyItem().tags = it }
            if (!tags.contains(tagItem)) tags.add(tagItem)
        }
        notifyDataSetChanged()
    }

    fun removePinnedTag(tagItem: TagItem) {
        val row = fullData.firstOrNull { it is PinsFeedItem } as PinsFeedItem? ?: return
        row.getTagsBodyItem().tags?.remove(tagItem)
        if (row.getTagsBodyItem().tags.isNullOrEmpty()) fullData.remove(row)
        notifyDataSetChanged()
    }
}
