package ru.belrolia.reader5.data.news

import ru.belrolia.riadata.core.model.IArticle

/** The last row of a feed that loads its next page. */
data class NewsDownloadItemModel(var feedId: String = "", var nextPage: Int = 0, var isInProgress: Boolean = false) : IArticle
