/*
 * A bottom sheet of actions on one of the user's own chat comments. The first item is Reply, or
 * Resend when the comment failed to send. The second item deletes the comment after a confirming
 * second tap. show() must be called first, because it puts the comment, issuer and article id into
 * the arguments that onViewCreated reads. Every action is reported by posting an event. A server
 * delete runs as a DeleteCommentTask after the comments-list progress has been shown.
 */
package ru.belrolia.reader5.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.AuthChecker
import com.AuthTokenStore
import com.BaseBottomSheetDialog
import com.DeleteCommentTask
import com.DeviceLayoutHelper
import ru.belrolia.reader.R
import ru.belrolia.reader4.data.comment.Comment
import ru.belrolia.reader4.data.comment.CommentState
import ru.belrolia.reader4.event.comments.DeleteCommentResult
import ru.belrolia.reader4.event.comments.ReplyCommentResult
import ru.belrolia.reader4.event.comments.ResendCommentResult
import ru.belrolia.reader4.event.comments.ShowHideProgressCommentsList

class ChatCommentsBottomSheetDialogOwn : BaseBottomSheetDialog() {

    companion object {
        val TAG = "ChatCommentsBottomSheetDialog"
    }

    /**
     * Filled from the arguments in onViewCreated. The click handlers and deleteComment
     * force-unwrap it, so they rely on that having run.
     */
    private var mComment: Comment? = null
    private var mArticleIssuer: String? = null
    private var mArticleId: String? = null

    private fun deleteComment() {
        val token = AuthTokenStore.getToken()
        // With no token, a tap does nothing: the sheet stays open and the item is left unchanged,
        // on every tap.
        if (token == null || token.isEmpty()) {
            return
        }
        // Whether the delete icon is visible tells which tap this is. The first tap hides it, so
        // the next tap takes the delete branch.
        val secondImageView = requireView().findViewById<ImageView>(R.id.secondImageView)
        // The first tap turns the delete item into a delete confirmation, the second one deletes.
        if (secondImageView.visibility == View.VISIBLE) {
            // The confirmation text takes the icon's place, with a 25 dp left margin; the top and
            // bottom margins are kept.
            secondImageView.visibility = View.GONE

            val secondTextView = requireView().findViewById<TextView>(R.id.secondTextView)
            secondTextView.text = resources.getString(R.string.comment_delete_confirm)
            val params = secondTextView.layoutParams as LinearLayout.LayoutParams
            params.setMargins(DeviceLayoutHelper.dpToPx(25), params.topMargin, 0, params.bottomMargin)
            secondTextView.layoutParams = params
        } else {
            dismiss()

            // A comment in SEND_ERROR is removed by posting DeleteCommentResult straight away with
            // its id and body. No DeleteCommentTask is started and no progress is shown.
            if (mComment!!.state === CommentState.SEND_ERROR) {
                DeleteCommentResult(
                        true,
                        mComment!!.id,
                        mComment!!.body,
                        0,
                        ""
                ).post()
                dismiss()
                return
            }
            // Progress on the comments list is switched on before the delete request starts.
            ShowHideProgressCommentsList(true).post()

            // The issuer passed to the task comes from AuthChecker at delete time.
            val issuer = AuthChecker.getIssuer()
            val deleteCommentTask = DeleteCommentTask(
                token,
                issuer,
                mArticleId!!,
                mComment!!.id,
                mComment!!.body!!
            )
            deleteCommentTask.executeOnThreadCustomExecutor(
                ""
            )
        }
    }

    override fun getPeekHeight(): Int {
        // The peek height is a fixed dimension resource, not measured from the content.
        return requireContext().resources.getDimensionPixelSize(R.dimen.bottom_dialog_signin_signup_height)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        return inflater.inflate(R.layout.fragment_chat_comments_dialog_own, container, false)
    }

    /**
     * Reads the comment, issuer and article id that show() put in the arguments, so a sheet
     * recreated with its activity has them too.
     */
    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // This cast throws if the arguments lack a comment, so the sheet must be opened through
        // the show overload below.
        mComment = requireArguments().getSerializable("comment") as Comment
        mArticleIssuer = requireArguments().getString("issuer")
        mArticleId = requireArguments().getString("articleId")

        val firstTextView = view.findViewById<TextView>(R.id.firstTextView)
        // The first item's label and icon follow the comment's state, and its click handler checks
        // the same state.
        if (mComment!!.state === CommentState.SEND_ERROR) {
            firstTextView.text = resources.getText(R.string.article_chat_resend_action_name)
            val firstImageView = view.findViewById<ImageView>(R.id.firstImageView)
            firstImageView.setImageResource(R.drawable.ic_chat_sending_redo)
        } else {
            firstTextView.text = resources.getText(R.string.comments_reply_text)
        }

        val secondTextView = view.findViewById<TextView>(R.id.secondTextView)
        secondTextView.text = resources.getText(R.string.delete)
        val secondImageView = view.findViewById<ImageView>(R.id.secondImageView)
        secondImageView.setImageResource(R.drawable.ic_chat_bottom_sheet_delete)

        val firstButton = view.findViewById<LinearLayout>(R.id.firstButton)
        // A failed comment is resent from its body alone; otherwise the whole comment is passed on
        // for a reply. The sheet closes either way.
        firstButton.setOnClickListener {
            if (mComment!!.state === CommentState.SEND_ERROR) {
                ResendCommentResult(mComment!!.body).post()
            } else {
                ReplyCommentResult(mComment).post()
            }
            dismiss()
        }

        val secondButton = view.findViewById<LinearLayout>(R.id.secondButton)
        // Each tap runs deleteComment, which decides from the icon's visibility whether to confirm
        // or to delete.
        secondButton.setOnClickListener { deleteComment() }
    }

    fun show(
            manager: FragmentManager, pComment: Comment, pArticleIssuer: String, pArticleId: String,
            tag: String?
    ) {
        // Kept in the arguments, which outlive a recreation of the activity.
        arguments = Bundle().apply {
            putSerializable("comment", pComment)
            putString("issuer", pArticleIssuer)
            putString("articleId", pArticleId)
        }
        // The arguments are set before super.show, so they are in place by the time the view is
        // created.
        super.show(manager, tag)
    }
}
