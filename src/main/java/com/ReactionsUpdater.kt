package com

import ru.belrolia.reader4.data.ApiClient
import ru.belrolia.reader4.data.article.body.ReactionsBodyItem
import ru.belrolia.reader4.data.comment.Comment
import ru.belrolia.reader4.data.reaction.ReactionsEntity
import ru.belrolia.reader4.event.IncomeReactionsResult
import ru.belrolia.reader4.event.comments.CommentLikeDislikeFinishedEvent

/**
 * Loads reactions from the backend, after sending the reader's reaction when one is given (a type;
 * 0: none). A comment's (commentId) come in a new item posted with CommentLikeDislikeFinishedEvent
 * (the item as it was when that fails). An article's go into the item, marked with when, and
 * IncomeReactionsResult is posted so the list redraws the row; nothing is posted when that fails.
 */
class ReactionsUpdater @JvmOverloads constructor(
    private val item: ReactionsBodyItem,
    private val reaction: Int = 0,
    private val commentId: String? = null,
) : Thread() {
    override fun run() {
        val articlePath = ApiClient.enc(item.articleIssuer) + "/" + ApiClient.enc(item.articleId)
        val form = mapOf("reaction" to reaction.toString())
        if (commentId != null) {
            val result = ApiClient.post("comments/" + articlePath + "/" + ApiClient.enc(commentId) + "/reactions", form)
            val loaded = if (result.isOk) result.`as`(Comment::class.java).reactions else null
            loaded?.articleId = item.articleId
            loaded?.articleIssuer = item.articleIssuer
            loaded?.reactionsEntity = ReactionsEntity(commentId, System.currentTimeMillis())
            CommentLikeDislikeFinishedEvent(commentId, loaded ?: item).post()
            return
        }
        val path = "articles/$articlePath/reactions"
        val result = if (reaction != 0) ApiClient.post(path, form) else ApiClient.get(path)
        val loaded = if (result.isOk) result.`as`(ReactionsBodyItem::class.java) else null
        if (loaded?.reactionUnits != null) {
            item.reactionUnits = loaded.reactionUnits
            item.reactionsEntity = ReactionsEntity(item.articleId, System.currentTimeMillis())
            IncomeReactionsResult(item.articleId, item).post()
        }
    }
}
