package ru.belrolia.reader4.event.comments

import ru.belrolia.reader4.data.comment.Comment
import ru.belrolia.reader4.event.BaseEvent

/** Posted when sending a comment ended; errorCode is the HTTP status on failure (0: no answer). */
class AddCommentResult(
    val isSuccessful: Boolean,
    val errorCode: Int?,
    val commentText: String?,
) : BaseEvent() {
    var comment: Comment? = null
}
