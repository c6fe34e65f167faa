package ru.belrolia.reader4.data.article.body

/** The comments entry of an article (type 400): how many comments its chat has. */
class CommentsBodyItem(var articleId: String? = "", var issuer: String? = "", var count: Int = 0) : BaseBodyItem(400)
