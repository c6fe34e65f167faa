package com

import ru.belrolia.reader4.data.ApiClient
import ru.belrolia.reader4.data.comment.ChatComment
import ru.belrolia.reader4.data.comment.Comment
import ru.belrolia.reader4.data.comment.CommentsPage
import ru.belrolia.reader4.data.comment.IComment
import ru.belrolia.reader4.data.comment.NextPageComment
import java.net.URLEncoder

/**
 * An article's comments: loaded from the backend (blocking), plus the comments sent from here
 * that the backend has not confirmed yet (kept until updated or deleted).
 */
object CommentsStorage {
    class Result(val comments: ArrayList<IComment>, val isCommentingOpen: Boolean, val isFailed: Boolean)

    private val pending = HashMap<String, ArrayList<Comment>>()

    private fun key(issuer: String?, articleId: String?) = "$issuer/$articleId"

    private fun enc(s: String?) = URLEncoder.encode(s ?: "", "UTF-8")

    @JvmStatic
    fun loadComments(issuer: String?, articleId: String, beforeId: String?): Result {
        val path = "comments/" + enc(issuer) + "/" + enc(articleId) + if (beforeId != null) "?before=" + enc(beforeId) else ""
        val result = ApiClient.get(path)
        val page = if (result.isOk) result.`as`(CommentsPage::class.java) else null
        val list = ArrayList<IComment>()
        if (page != null) {
            if (page.hasOlder && page.comments.isNotEmpty()) list.add(NextPageComment(page.comments[0].id))
            list.addAll(page.comments)
        }
        synchronized(pending) {
            pending[key(issuer, articleId)]?.let { local -> list.addAll(local.filter { c -> list.none { it is Comment && it.id == c.id } }) }
        }
        return Result(list, page?.commentingOpen ?: false, page == null)
    }

    @JvmStatic
    fun addComment(issuer: String, chatComment: ChatComment, comment: Comment) {
        synchronized(pending) { pending.getOrPut(key(issuer, chatComment.articleId)) { ArrayList() }.add(comment) }
    }

    @JvmStatic
    fun updateComment(issuer: String, articleId: String, comment: Comment, id: String) {
        synchronized(pending) {
            val local = pending[key(issuer, articleId)] ?: return
            val i = local.indexOfFirst { it.id == id }
            if (i >= 0) local[i] = comment
        }
    }

    @JvmStatic
    fun deleteComment(issuer: String, articleId: String, id: String) {
        synchronized(pending) { pending[key(issuer, articleId)]?.removeAll { it.id == id } }
    }
}
