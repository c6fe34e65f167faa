package ru.belrolia.reader4.data.article.body

/** The lead paragraph (type 340), html. */
class LeadBodyItem(var value: String? = "") : BaseBodyItem(340)
