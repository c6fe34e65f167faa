package ru.belrolia.reader4.data.article

import ru.belrolia.reader4.data.article.body.TagsBodyItem
import ru.belrolia.riadata.core.model.IArticle
import java.io.Serializable

/** A block title inside a feed, linking to the block's own feed. */
data class NewsBlockTitleItem(var title: String? = "", var targetListId: String? = "", var targetUrl: String? = "") : IArticle, Serializable

/** The feed row that loads the next page: complexId is the feed, the query value its page. */
data class NextPageItem(var complexId: String = "", var page: Int = 0, var isInProgress: Boolean = false) : IArticle, Serializable {
    fun getQueryValue(): String = "page=$page"
}

/** The pinned tags row above a feed. */
data class PinsFeedItem(private val tags: TagsBodyItem = TagsBodyItem()) : IArticle, Serializable {
    fun getTagsBodyItem(): TagsBodyItem = tags
}

/** A member of a list (a feed block): its title and kind. */
data class ListMember(var title: String? = "", var type: String? = "") : Serializable

/** A horizontal block of articles inside a feed. */
data class NewsHorizontalBlockItem(private val list: ArrayList<IArticle> = ArrayList()) : IArticle, Serializable {
    fun getList(): ArrayList<IArticle> = list
}
