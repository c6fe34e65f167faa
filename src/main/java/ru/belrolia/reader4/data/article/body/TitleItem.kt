package ru.belrolia.reader4.data.article.body

/** A block title inside the body (type 170). */
class TitleItem(var title: String? = "") : BaseBodyItem(170)
