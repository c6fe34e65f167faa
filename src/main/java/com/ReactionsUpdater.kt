package com

import ru.belrolia.reader4.data.ApiClient
import ru.belrolia.reader4.data.article.body.ReactionsBodyItem
import ru.belrolia.reader4.data.reaction.ReactionsEntity
import ru.belrolia.reader4.event.IncomeReactionsResult

/**
 * Loads an article's reactions from the backend into the item, marks when, and posts
 * IncomeReactionsResult so the list redraws the row. Nothing is posted when the load fails.
 */
class ReactionsUpdater(private val item: ReactionsBodyItem) : Thread() {
    override fun run() {
        val result = ApiClient.get(
            "articles/" + ApiClient.enc(item.articleIssuer) + "/" + ApiClient.enc(item.articleId) + "/reactions"
        )
        val loaded = if (result.isOk) result.`as`(ReactionsBodyItem::class.java) else null
        if (loaded?.reactions != null) {
            item.reactions = loaded.reactions
            item.reactionsEntity = ReactionsEntity(item.articleId, System.currentTimeMillis())
            IncomeReactionsResult(item.articleId, item).post()
        }
    }
}
