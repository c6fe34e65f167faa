/*
 * Holds a "read also" article reference as a body row of type 20, filled field by field from an
 * ArticleShort or left at its defaults by the no-argument constructor.
 */
package ru.belrolia.reader4.data.article.body

import ru.belrolia.reader4.data.article.ArticleShort
import ru.belrolia.reader4.data.article.Media

/** A linked ("read also") article inside a body (type 20). */
class LinkedArticleItem() : BaseBodyItem(20) {
    var id: String? = ""
    var issuer: String? = ""
    var url: String? = ""
    var title: String? = ""
    var cover: Media? = null
    var publishedAt: Long = 0
    var isShowReadAlso: Boolean = true

    /**
     * isShowReadAlso is not copied, so it stays true.
     */
    constructor(article: ArticleShort) : this() {
        id = article.id
        issuer = article.issuer
        url = article.url
        title = article.title
        cover = article.cover
        publishedAt = article.publishedAt
    }

    val linkedArticleId: String? get() = id
    val linkedArticleIssuer: String? get() = issuer
}
