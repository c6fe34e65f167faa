package ru.belrolia.reader4.event.comments

import ru.belrolia.reader4.data.comment.Comment
import ru.belrolia.reader4.event.BaseEvent

/** Posted when sending a comment ended; errorCode is the backend's code (or the HTTP status) on failure. */
class AddCommentResult(
    val isSuccessful: Boolean,
    val errorCode: String?,
    val commentText: String?,
) : BaseEvent() {
    var comment: Comment? = null
}
