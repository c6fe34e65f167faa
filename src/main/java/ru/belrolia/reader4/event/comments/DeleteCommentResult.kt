package ru.belrolia.reader4.event.comments

import ru.belrolia.reader4.event.BaseEvent

/** Posted when deleting a comment ended. */
class DeleteCommentResult(
    val isSuccessful: Boolean,
    val errorMessage: String?,
    val commentId: String?,
) : BaseEvent()
