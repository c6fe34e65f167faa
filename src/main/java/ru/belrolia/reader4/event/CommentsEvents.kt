package ru.belrolia.reader4.event

import ru.belrolia.reader4.data.comment.Comment

/** Show (or hide) the reactions panel of a comment, at offsetY. */
class CommentReactionsPanelShow(
    val show: Boolean,
    val issuer: String?,
    val articleId: String?,
    val comment: Comment?,
    val offsetY: Int,
) : BaseEvent()

/** Open the action sheet of a comment. */
class CommentsBottomSheetDialogShow(val comment: Comment?, val articleIssuer: String?) : BaseEvent()

/** Complain about a comment. */
class CommentComplain(val id: String?, val commentId: String?) : BaseEvent()

/** Block (or unblock) the author of a comment. */
class CommentBlockUser(val id: String?, val userId: String?, val blockUser: Boolean) : BaseEvent()

/** Open the article of a chat room. */
class OpenChatArticleEvent(val articleId: String?, val articleIssuer: String?, val articleUrl: String?) : BaseEvent()
