package com

import ru.belrolia.reader4.data.ApiClient
import ru.belrolia.reader4.data.article.body.ReactionsBodyItem
import ru.belrolia.reader4.data.comment.Comment
import ru.belrolia.reader4.data.reaction.ReactionsEntity
import ru.belrolia.reader4.event.IncomeReactionsResult
import ru.belrolia.reader4.event.comments.CommentLikeDislikeFinishedEvent

/**
 * Reloads reactions from the backend, after sending the reader's reaction when one is given (a
 * type; 0: none): those of a comment (commentId) post CommentLikeDislikeFinishedEvent, an article's
 * IncomeReactionsResult. On failure the item is posted as it was.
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
            CommentLikeDislikeFinishedEvent(commentId, loaded?.also { loadedFrom(it, commentId) } ?: item).post()
        } else {
            val path = "reactions/$articlePath"
            val result = if (reaction != 0) ApiClient.post(path, form) else ApiClient.get(path)
            val loaded = if (result.isOk) result.`as`(ReactionsBodyItem::class.java) else null
            IncomeReactionsResult(item.articleId, loaded?.also { loadedFrom(it, item.articleId) } ?: item).post()
        }
    }

    private fun loadedFrom(loaded: ReactionsBodyItem, id: String?) {
        loaded.articleId = item.articleId
        loaded.articleIssuer = item.articleIssuer
        loaded.reactionsEntity = ReactionsEntity(id, System.currentTimeMillis())
    }
}
