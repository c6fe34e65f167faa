package ru.belrolia.reader4.data.article

import ru.belrolia.reader4.data.article.body.BaseBodyItem

/** An author: of an article (in its header, or as a body row, type 350) or of a quote. */
data class Author(var name: String = "", var position: String? = "", var avatar: Media? = null) : BaseBodyItem(350)
