package com

import ru.belrolia.reader4.data.article.body.LinkedArticleItem

/** Opens a linked article in place of the one shown; the id matches the load's CallbackEvent. */
interface LinkedArticleListener {
    fun selected(pData: LinkedArticleItem)

    fun setCallbackId(mCallbackId: Long)
}
