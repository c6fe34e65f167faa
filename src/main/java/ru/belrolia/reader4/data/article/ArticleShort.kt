/*
 * An article as a feed page lists it, filled by Gson from the backend's JSON, as in
 * ApiEngineHelper.ArticlesPage.items. ArticleFull's secondary constructor copies its header fields
 * from here.
 */
package ru.belrolia.reader4.data.article

import ru.belrolia.riadata.core.model.IArticle
import java.io.Serializable

/** An article as a feed page lists it. */
data class ArticleShort(
    var id: String = "",
    var issuer: String = "",
    var title: String = "",
    var url: String = "",
    var cover: Media? = null,
    var publishedAt: Long = 0,
    var articleType: ArticleType? = ArticleType.ARTICLE,
    var authors: List<Author>? = null,
    var authorial: Boolean? = false,
    var isImportant: Boolean = false,
    var block: Block? = null,
    var parsedExtra: String? = null,
    var tags: List<TagItem>? = null,
    var views: Int = 0,
    var comments: Int = 0,
    var photobook: List<Media>? = null,
) : IArticle, Serializable {

    /**
     * ArticleFull keeps the name lowercased as its type: PODCAST becomes "podcast".
     */
    enum class ArticleType { ARTICLE, LIST, PODCAST, QUIZ, POLL, AUDIO, PHOTOBOOK, INFOGRAPHICS, CARTOON, VIDEO }

    data class Block(var style: Style? = Style()) : Serializable

    data class Style(var displayType: String? = "") : Serializable
}
