package ru.belrolia.reader4.data.article.body

/** A separator line (type 180). */
class SeparatorItem : BaseBodyItem(180)
