package ru.belrolia.reader4.data.article

import ru.belrolia.reader5.data.aria.AriaModel
import ru.belrolia.riadata.core.model.IArticle
import java.io.Serializable

/**
 * A full article: its header fields and its body items (see body/BodyItemDeserializer). One made
 * from a feed's ArticleShort has the header only; its body is loaded when it is shown.
 */
data class ArticleFull(
    var id: String = "",
    var issuer: String = "",
    var title: String = "",
    var url: String = "",
    var type: String? = "",
    var publishedAt: Long = 0,
    var cover: Media? = null,
    var body: ArrayList<IBodyItem>? = null,
    var ariaModel: AriaModel? = null,
) : IArticle, Serializable {
    constructor(short: ArticleShort) : this(
        short.id, short.issuer, short.title, short.url, short.articleType?.name?.lowercase(), short.publishedAt, short.cover
    )
}
