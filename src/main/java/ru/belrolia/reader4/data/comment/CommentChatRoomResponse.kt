package ru.belrolia.reader4.data.comment

import java.io.Serializable

/** A chat room: the comments of one article, with its last comment. */
data class CommentChatRoomResponse(
    var articleId: String = "",
    var issuer: String = "",
    var title: String = "",
    var count: Int = 0,
    var comment: Comment? = null,
) : Serializable

/** The backend's list of chat rooms, newest activity first. */
data class ChatRoomsResponse(var rooms: ArrayList<CommentChatRoomResponse> = ArrayList())
