package ru.belrolia.reader5.util

import ru.belrolia.reader4.data.article.TagItem
import ru.belrolia.reader5.data.aria.AriaModel

/** The page-view hit of a tag's feed; none for a tag without a feed. */
object TagItemExtention {
    @JvmStatic
    fun getAriaModel(tagItem: TagItem): AriaModel? =
        if (tagItem.listId.isEmpty()) null else AriaModel(url = tagItem.url.ifEmpty { tagItem.listId }, action_name = tagItem.title)
}
