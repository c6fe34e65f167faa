package ru.belrolia.reader4.event

/** Complain about a comment. */
class CommentComplain(val id: String?, val commentId: String?) : BaseEvent()

/** Block (or unblock) the author of a comment. */
class CommentBlockUser(val id: String?, val userId: String?, val blockUser: Boolean) : BaseEvent()

/** Open the article of a chat room. */
class OpenChatArticleEvent(val articleId: String?, val articleIssuer: String?, val articleUrl: String?) : BaseEvent()
