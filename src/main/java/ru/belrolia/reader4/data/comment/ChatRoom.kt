package ru.belrolia.reader4.data.comment

import java.io.Serializable

/** A chat room: the comments of one article, with its last comment. */
data class ChatRoom(
    var articleId: String = "",
    var issuer: String = "",
    var title: String = "",
    var count: Int = 0,
    var lastComment: Comment? = null,
) : Serializable
