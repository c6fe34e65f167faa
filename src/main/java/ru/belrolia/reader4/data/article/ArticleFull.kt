package ru.belrolia.reader4.data.article

import ru.belrolia.reader5.data.aria.AriaModel
import java.io.Serializable

/** A full article: its header fields and its body items (see body/BodyItemDeserializer). */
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
) : Serializable
