package ru.belrolia.reader4.event.comments

import ru.belrolia.reader4.data.article.body.ReactionsBodyItem
import ru.belrolia.reader4.data.comment.Comment
import ru.belrolia.reader4.data.comment.IComment
import ru.belrolia.reader4.event.BaseEvent

/** Shows or hides the comments list's progress. */
class ShowHideProgressCommentsList(val isShow: Boolean) : BaseEvent()

/** The comments list changed locally (a comment being sent); commentId is the local comment's id. */
class IncomingChatCommentResult(val commentId: String, val comments: ArrayList<IComment>?) : BaseEvent()

/** Resend a comment that failed to send. */
class ResendCommentResult(val commentText: String?) : BaseEvent()

/** Reply to this comment. */
class ReplyCommentResult(val comment: Comment?) : BaseEvent()

/** The quoted parent of a comment was tapped. */
class ParentCommentTapResult(val parentComment: Comment?) : BaseEvent()

/** The warning about a ban was closed. */
class WarningBanViewClosedEvent : BaseEvent()

/** A single comment (opened from a link) is shown. */
class SingleCommentViewOpenedEvent(val comment: Comment?) : BaseEvent()

/** A single comment could not be shown. */
class SingleCommentErrorViewOpenedEvent : BaseEvent()

/** A single comment (with its thread) arrived; errorCode is the HTTP status on failure. */
class SingleCommentResult(
    val isSuccessful: Boolean,
    val comments: ArrayList<Comment>?,
    val errorCode: Int?,
    private val showDialog: Boolean,
) : BaseEvent() {
    fun needToShowDialog(): Boolean = showDialog
}

/** A complaint about a comment was sent. */
class ReportCommentResult(val commentId: String?) : BaseEvent()

/** A notice for the reader from the chat: "site_user_ban", "site_profanity", "site_user_unban". */
class IncomingChatUserNotificationResult(val subtype: String?) : BaseEvent()

/** A reaction to a comment is being sent. */
class CommentLikeDislikeStartedEvent(val commentId: String?) : BaseEvent()

/** A reaction to a comment was sent; reactionsBodyItem holds the comment's reactions now. */
class CommentLikeDislikeFinishedEvent(val commentId: String?, val reactionsBodyItem: ReactionsBodyItem?) : BaseEvent()

/** The chat was marked read. */
class ChatMessagesReadResult(val isSuccessful: Boolean, val errorCode: Int?) : BaseEvent()

/** Blocking or unblocking a user ended. */
class BlockUserResult(val isSuccessful: Boolean, val userId: String?, val isUserBlocked: Boolean) : BaseEvent()
