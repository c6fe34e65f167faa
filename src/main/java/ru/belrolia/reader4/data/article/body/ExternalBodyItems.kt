package ru.belrolia.reader4.data.article.body

/** Embedded content from another site (type 40 general, 140 general html): its URL, html and preview. */
open class ExternalBaseBodyItem(
    var url: String? = "",
    var html: String? = "",
    var title: String? = "",
    var posterUrl: String? = "",
    var posterWidth: Int = 0,
    var posterHeight: Int = 0,
    var medias: ArrayList<ExternalMedia>? = null,
) : BaseBodyItem(40)

/** A tweet (type 50). */
class ExternalTwBodyItem : ExternalBaseBodyItem() { init { type = 50 } }

/** An Instagram post (type 60). */
class ExternalInstagramBodyItem : ExternalBaseBodyItem() { init { type = 60 } }

/** A YouTube video (type 70): its video id and preview. */
class ExternalYoutubeBodyItem(var originalId: String? = "") : ExternalBaseBodyItem() { init { type = 70 } }

/** A Playbuzz embed (type 130). */
class ExternalPlaybuzzBodyItem : ExternalBaseBodyItem() { init { type = 130 } }

/** An embed shown as a link card only (type 250). */
class ExternalStubBodyItem : ExternalBaseBodyItem() { init { type = 250 } }

/** A VK post (type 270). */
class ExternalVkBodyItem : ExternalBaseBodyItem() { init { type = 270 } }

/** The media of an embed. */
data class ExternalMedia(var sourceUrl: String? = "", var posterUrl: String? = "", var type: Int = 10, var width: Int = 0, var height: Int = 0) : java.io.Serializable
