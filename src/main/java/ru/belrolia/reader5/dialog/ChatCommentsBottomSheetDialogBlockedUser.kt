package ru.belrolia.reader5.dialog

import ru.belrolia.reader.R
import ru.belrolia.reader4.data.comment.Comment
import ru.belrolia.reader4.event.CommentBlockUser

/** The action on a comment of a user the reader blocked: unblock the user. */
class ChatCommentsBottomSheetDialogBlockedUser : ChatCommentsBottomSheetDialog() {
    override fun actions(comment: Comment): List<Pair<Int, () -> Unit>> = listOf(
        R.string.comments_unblock_user_menu_text to { CommentBlockUser(mArticleId, comment.user!!.id, false).post() },
    )
}
