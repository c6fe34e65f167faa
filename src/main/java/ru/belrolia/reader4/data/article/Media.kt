package ru.belrolia.reader4.data.article

import java.io.Serializable

/**
 * An image, audio or video of an article or a body item (type: 10 image, 20 audio, 30 video,
 * 40 gif); the same fields, in the same constructor order, as riadata's Media.
 */
data class Media(
    var id: String? = "",
    var issuer: String = "",
    var sourceUrl: String? = "",
    var downloadUrl: String? = "",
    var type: Int = 10,
    var title: String? = "",
    var description: String? = "",
    var copyright: String? = "",
    var posterUrl: String? = "",
    var posterWidth: Int = 0,
    var posterHeight: Int = 0,
    var etag: String = "",
) : Serializable {
    var podcastId: String? = ""
    var duration: Long = 0
    var url: String? = ""
    var hiresWidth: Int = 0
    var hiresHeight: Int = 0
    var isUseHires: Boolean = false
}
