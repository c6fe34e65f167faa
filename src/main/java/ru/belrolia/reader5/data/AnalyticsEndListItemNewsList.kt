package ru.belrolia.reader5.data

import ru.belrolia.riadata.core.model.IArticle

/** The row at the end of a feed that reports "reached the end" once per feed load. */
class AnalyticsEndListItemNewsList : IArticle {
    companion object {
        @JvmStatic
        var isNeedEvent: Boolean = true
    }
}
