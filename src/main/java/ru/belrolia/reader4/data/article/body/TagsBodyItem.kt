package ru.belrolia.reader4.data.article.body

import ru.belrolia.reader4.data.article.TagItem

/** The article's tags (type 360). */
class TagsBodyItem(var tags: ArrayList<TagItem>? = ArrayList()) : BaseBodyItem(360)
