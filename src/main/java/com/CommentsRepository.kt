package com

import ru.belrolia.reader4.data.ApiClient
import ru.belrolia.reader4.data.comment.ChatComment
import ru.belrolia.reader4.data.comment.Comment
import ru.belrolia.reader4.data.comment.CommentState
import ru.belrolia.reader4.data.comment.CommentsPage
import ru.belrolia.reader4.data.comment.IComment
import ru.belrolia.reader4.data.comment.NextPageComment

/**
 * The comments of each article as the screen shows them: the pages loaded from the backend
 * (blocking calls), oldest first, after an "older comments" row while the backend has older ones,
 * plus the comments sent from here; the screen reports each change it makes (add, update, delete).
 */
object CommentsRepository {
    class Result(val comments: ArrayList<IComment>, val isCommentingOpen: Boolean, val isFailed: Boolean)

    private val lists = HashMap<String, ArrayList<IComment>>()

    /**
     * Loads the newest page (beforeId null), which replaces what was kept except the comments still
     * being sent, or the page before beforeId, which goes before what is kept. Returns a copy of
     * the whole list; on failure the kept list, marked failed (the screen then offers to reload).
     */
    @JvmStatic
    fun fetchComments(issuer: String?, articleId: String, beforeId: String?): Result {
        val path = "comments/" + ApiClient.enc(issuer) + "/" + ApiClient.enc(articleId) +
            if (beforeId != null) "?before=" + ApiClient.enc(beforeId) else ""
        val result = ApiClient.get(path)
        val page = if (result.isOk) result.`as`(CommentsPage::class.java) else null
        synchronized(lists) {
            val kept = lists.getOrPut(articleId) { ArrayList() }
            if (page == null) {
                return Result(ArrayList(kept), true, true)
            }
            val list = ArrayList<IComment>()
            if (page.hasOlder && page.comments.isNotEmpty()) list.add(NextPageComment(page.comments[0].id, articleId))
            list.addAll(page.comments)
            if (beforeId != null) {
                list.addAll(kept.filter { it !is NextPageComment })
            } else {
                list.addAll(kept.filter { it is Comment && (it.state == CommentState.SENDING || it.state == CommentState.SEND_ERROR) })
            }
            lists[articleId] = list
            return Result(ArrayList(list), page.commentingOpen, false)
        }
    }

    @JvmStatic
    fun addComment(issuer: String, chatComment: ChatComment, comment: Comment) {
        synchronized(lists) { lists.getOrPut(chatComment.articleId ?: "") { ArrayList() }.add(comment) }
    }

    @JvmStatic
    fun updateComment(issuer: String, articleId: String, comment: Comment, id: String) {
        synchronized(lists) {
            val list = lists[articleId] ?: return
            val i = list.indexOfFirst { it is Comment && it.id == id }
            if (i >= 0) list[i] = comment
        }
    }

    @JvmStatic
    fun deleteComment(issuer: String, articleId: String, id: String) {
        synchronized(lists) { lists[articleId]?.removeAll { it is Comment && it.id == id } }
    }

    /**
     * The backend took a comment sent from here: the copy being sent with that text gives way to
     * the backend's. Returns a copy of the whole list.
     */
    @JvmStatic
    fun confirmComment(articleId: String, text: String, sent: Comment): ArrayList<IComment> {
        synchronized(lists) {
            val list = lists.getOrPut(articleId) { ArrayList() }
            val i = list.indexOfFirst { it is Comment && it.state == CommentState.SENDING && it.body == text }
            if (i >= 0) list[i] = sent else list.add(sent)
            return ArrayList(list)
        }
    }
}
