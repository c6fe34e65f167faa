package ru.belrolia.reader4.data.article.body

import ru.belrolia.reader4.data.article.Author

/** A quote (type 90, html) with its author. */
class QuoteItem(var quote: String? = "", var author: Author? = null) : BaseBodyItem(90)
