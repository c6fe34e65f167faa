/*
 * show() puts the comment, the issuer and the article id into the fragment arguments before the
 * sheet is shown, and onViewCreated reads them back. onViewCreated asks actions() for the menu and
 * fills the five fixed text rows in order, hiding the rows that get no action. Subclasses change
 * the menu only by overriding actions(). A tap runs the row's action first and then dismisses the
 * sheet.
 */
package ru.belrolia.reader5.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.BaseBottomSheetDialog
import ru.belrolia.reader.R
import ru.belrolia.reader4.data.comment.Comment
import ru.belrolia.reader4.event.CommentBlockContent
import ru.belrolia.reader4.event.CommentBlockUser
import ru.belrolia.reader4.event.CommentComplain
import ru.belrolia.reader4.event.CommentUserComplain
import ru.belrolia.reader4.event.comments.ReplyCommentResult

/**
 * The actions on another reader's comment: reply, complain about it or its author, hide it, block
 * its author. Each posts its event for the comments screen and closes the sheet.
 */
open class ChatCommentsBottomSheetDialog : BaseBottomSheetDialog() {

    companion object {
        /**
         * The tag callers may pass to show().
         */
        val TAG = "ChatCommentsBottomSheetDialog"
    }

    /**
     * These three fields are filled in onViewCreated. The action lambdas read mArticleId when they
     * run, so its value is the one set at creation.
     */
    protected var mComment: Comment? = null
    protected var mArticleIssuer: String? = null
    protected var mArticleId: String? = null

    /** The rows of the sheet: their text and what they post. */
    protected open fun actions(comment: Comment): List<Pair<Int, () -> Unit>> = listOf(
        R.string.comments_reply_text to { ReplyCommentResult(comment).post() },
        R.string.comments_complain_menu_text to { CommentComplain(mArticleId, comment.id).post() },
        R.string.comments_complain_user_menu_text to { CommentUserComplain(comment.user!!.id, comment.id).post() },
        R.string.comments_block_content_menu_text to { CommentBlockContent(comment.id, true).post() },
        R.string.comments_block_user_menu_text to { CommentBlockUser(mArticleId, comment.user!!.id, true).post() },
    )

    /**
     * The peek height comes from the bottom_dialog_chat_comments_height dimension.
     */
    override fun getPeekHeight(): Int {
        return requireContext().resources.getDimensionPixelSize(R.dimen.bottom_dialog_chat_comments_height)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base class's view is discarded, and this layout's view is returned instead.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_chat_comments_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // From the arguments that show() set, so a sheet recreated with its activity has them too.
        mComment = requireArguments().getSerializable("comment") as Comment
        mArticleIssuer = requireArguments().getString("issuer")
        mArticleId = requireArguments().getString("articleId")
        // There are only five rows, so any action past the fifth is never shown. For example, the
        // blocked-user subclass gives one action, so the first row shows and the other four are
        // GONE.
        val rows = listOf(R.id.firstTextView, R.id.secondTextView, R.id.thirdTextView, R.id.fourthTextView, R.id.fifthTextView)
            .map { view.findViewById<TextView>(it) }
        val actions = actions(mComment!!)
        rows.forEachIndexed { i, row ->
            val action = actions.getOrNull(i)
            row.visibility = if (action != null) View.VISIBLE else View.GONE
            if (action != null) {
                row.setText(action.first)
                row.setOnClickListener {
                    // The event is posted before dismiss(), so it still goes out as the sheet
                    // closes.
                    action.second()
                    dismiss()
                }
            }
        }
    }

    fun show(manager: FragmentManager, pComment: Comment, pArticleIssuer: String, pArticleId: String, tag: String?) {
        // The arguments are set before super.show() so that they exist when the view is created,
        // and so they survive recreation.
        arguments = Bundle().apply {
            putSerializable("comment", pComment)
            putString("issuer", pArticleIssuer)
            putString("articleId", pArticleId)
        }
        super.show(manager, tag)
    }
}
