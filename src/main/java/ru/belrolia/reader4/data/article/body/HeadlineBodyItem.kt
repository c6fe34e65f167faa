package ru.belrolia.reader4.data.article.body

import ru.belrolia.reader4.data.article.Media

/** The article headline (type 330) with the article's link; shown with its cover image when it has one. */
class HeadlineBodyItem(var title: String? = "", var cover: Media? = null, var publishedAt: Long = 0, var articleUrl: String? = null) :
    BaseBodyItem(330)
