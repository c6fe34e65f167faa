package ru.belrolia.reader4.data.comment

import java.io.Serializable

/** A comment as sent to the backend (and kept while it is being sent). */
data class ChatComment(
    var id: String? = "",
    var text: String? = "",
    var issuer: String? = "",
    var articleId: String? = "",
    var replyToId: String? = null,
    var userId: String? = "",
    var userName: String? = null,
    var avatarUrl: String? = null,
    var parentText: String? = null,
    var publishedAt: String? = "",
    var state: CommentState? = null,
    var errorCode: String? = null,
) : Serializable
