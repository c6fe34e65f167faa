package ru.belrolia.reader4.data.comment

/** One page of an article's comments, newest last, and whether commenting is open. */
data class CommentsPage(
    var commentingOpen: Boolean = true,
    var comments: ArrayList<Comment> = ArrayList(),
    var hasOlder: Boolean = false,
)
