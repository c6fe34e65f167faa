package ru.belrolia.reader4.event.comments

import ru.belrolia.reader4.data.comment.ChatRoomsResponse
import ru.belrolia.reader4.event.BaseEvent

/** Posted when the chat room list arrived; errorCode is the HTTP status when it failed. */
class CommentChatRoomsResult(
    val isSuccessful: Boolean,
    val roomsResponse: ChatRoomsResponse?,
    val errorCode: Int?,
    val errorMessage: String,
) : BaseEvent()
