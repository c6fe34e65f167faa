package ru.belrolia.reader4.data.article.body

/** Vertical space between body blocks (type 160). */
class SpaceItem : BaseBodyItem(160)
