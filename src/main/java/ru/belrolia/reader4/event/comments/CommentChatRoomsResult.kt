package ru.belrolia.reader4.event.comments

import ru.belrolia.reader4.data.comment.ChatRoom
import ru.belrolia.reader4.event.BaseEvent

/** Posted when the chat room list arrived; errorCode is the HTTP status when it failed. */
class CommentChatRoomsResult(val rooms: ArrayList<ChatRoom>?, val errorCode: Int?) : BaseEvent()
