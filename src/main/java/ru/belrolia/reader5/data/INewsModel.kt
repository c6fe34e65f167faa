package ru.belrolia.reader5.data

import ru.belrolia.reader4.data.hs.Feed
import ru.belrolia.riadata.core.model.IArticle

/** A feed as loaded so far: its pages' articles, ending with the next-page row while there is one. */
interface INewsModel {
    fun getCurrentFeed(): Feed?
    fun getNews(): List<IArticle>
}
