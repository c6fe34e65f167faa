package ru.belrolia.reader4.data.comment

/** The row that loads older comments of an article: the id of the oldest comment shown. */
data class NextPageComment(var beforeId: String = "", var articleId: String = "") : IComment {
    override fun getIntType(): Int = 30
}
