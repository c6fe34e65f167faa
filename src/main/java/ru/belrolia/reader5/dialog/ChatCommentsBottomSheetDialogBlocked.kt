package ru.belrolia.reader5.dialog

import ru.belrolia.reader.R
import ru.belrolia.reader4.data.comment.Comment
import ru.belrolia.reader4.event.CommentBlockContent
import ru.belrolia.reader4.event.comments.ReplyCommentResult

/** The actions on a comment the reader hid: reply, or show it again. */
class ChatCommentsBottomSheetDialogBlocked : ChatCommentsBottomSheetDialog() {
    override fun actions(comment: Comment): List<Pair<Int, () -> Unit>> = listOf(
        R.string.comments_reply_text to { ReplyCommentResult(comment).post() },
        R.string.comments_unblock_content_menu_text to { CommentBlockContent(comment.id, false).post() },
    )
}
