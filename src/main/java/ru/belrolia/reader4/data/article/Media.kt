package ru.belrolia.reader4.data.article

import java.io.Serializable

/** An image, audio or video attached to an article or a body item. type: 10 image, 20 audio, 30 video, 40 gif. */
data class Media(
    var id: String? = "",
    var issuer: String = "",
    var etag: String = "",
    var sourceUrl: String? = "",
    var type: Int = 10,
    var title: String? = "",
    var description: String? = "",
    var copyright: String? = "",
    var podcastId: String? = "",
    var posterWidth: Int? = 0,
    var posterHeight: Int? = 0,
    var url: String? = "",
) : Serializable
