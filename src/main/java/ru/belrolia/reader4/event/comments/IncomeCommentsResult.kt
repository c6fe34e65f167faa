package ru.belrolia.reader4.event.comments

import ru.belrolia.reader4.data.comment.IComment
import ru.belrolia.reader4.event.BaseEvent

/** Posted when a page of comments arrived (isLoadMore: older ones); null comments: the load failed. */
class IncomeCommentsResult(
    val isLoadMore: Boolean,
    val isCommentingOpen: Boolean,
    val comments: ArrayList<IComment>?,
) : BaseEvent()
