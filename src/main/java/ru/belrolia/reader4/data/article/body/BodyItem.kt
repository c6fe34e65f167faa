package ru.belrolia.reader4.data.article.body

import ru.belrolia.reader4.data.article.Media

/** A plain body item: html text (10), media (30), title image (80), audio/video (110), gif (120). */
class BodyItem(
    var value: String? = "",
    var medias: ArrayList<Media>? = null,
    var title: String? = "",
    var description: String? = "",
    var url: String? = "",
) : BaseBodyItem(10)
