package ru.belrolia.reader4.data.comment

/** The row that loads older comments: the id of the oldest comment shown. */
data class NextPageComment(var beforeId: String = "") : IComment
