package ru.belrolia.reader4.data.article.body

/** A quote (type 90) with its author. */
class QuoteItem(var text: String? = "", var author: String? = "") : BaseBodyItem(90)
