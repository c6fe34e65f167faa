package ru.belrolia.reader4.interfaces

import ru.belrolia.reader4.data.article.body.LinkedArticleItem

/** The screen that opens an article linked from the one shown (a recommendation, a "read also"). */
interface ILinkedArticleAction {
    fun selected(pData: LinkedArticleItem)
}
