package ru.belrolia.reader4.event.comments

import ru.belrolia.reader4.event.BaseEvent

/** Posted when deleting a comment ended; errorCode is the HTTP status on failure. */
class DeleteCommentResult(
    val isSuccessful: Boolean,
    val commentId: String?,
    val commentText: String?,
    val errorCode: Int?,
    val errorMessage: String?,
) : BaseEvent()
