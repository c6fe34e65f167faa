package ru.belrolia.reader5.data

import ru.belrolia.reader4.data.hs.Feed
import ru.belrolia.riadata.core.model.IArticle

/** A feed as loaded so far: its pages' articles, ending with the next-page row while there is one. */
interface INewsModel {
    val currentFeed: Feed?
    val news: List<IArticle>

    /** The feed's top tabs (none for a feed without tabs), the chosen one, and the title over the feed. */
    val tabs: List<ITopTab>? get() = null
    val currentTabItem: ITopTab? get() = null
    val toolbarTitle: String? get() = currentFeed?.title?.takeIf { it.isNotEmpty() }
}
