/*
 * Runs a live comment chat for one article. It loads the stored comment list on a background
 * thread and shows it in a RecyclerView, and a signed-in user can send, reply to, resend, delete,
 * react to, report and block comments. Most outcomes come back as EventBus events to the
 * onEventMainThread handlers, which rewrite the shared comments list, update CommentsStorage and
 * rebind the adapter. A sent message first appears as a local comment with a fixed id; later
 * result handlers mark it failed, resend it or remove it. Per-article drafts, the last viewed
 * comment, reported ids and blocked user ids are kept in preferences, and visibility flags choose
 * between the login, ban, closed-chat and input panels, which in turn set the list's bottom
 * margin.
 */
package ru.belrolia.reader4.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.Analytics
import com.AuthHelper
import com.BaseFragment
import com.BlockUserTask
import com.CommentViewHolder
import com.CommentsAdapter
import com.CommentsStorage
import com.ComplainTask
import de.greenrobot.event.EventBus
import com.EventParams
import com.LoadCommentTask
import com.LoadOlderCommentsTask
import com.SendCommentTask
import com.SwipeCallback
import com.TimingTracker
import com.TokenStore
import com.google.android.material.textfield.TextInputEditText

import java.net.HttpURLConnection

import kotlin.math.abs

import org.koin.androidx.viewmodel.ext.android.viewModel

import ru.belrolia.inosmi.ui.view.ProgressView
import ru.belrolia.reader.R
import ru.belrolia.reader4.ReaderApp
import ru.belrolia.reader4.data.comment.ChatComment
import ru.belrolia.reader4.data.comment.Comment
import ru.belrolia.reader4.data.comment.CommentState
import ru.belrolia.reader4.data.comment.IComment
import ru.belrolia.reader4.data.comment.NextPageComment
import ru.belrolia.reader4.data.comment.User
import ru.belrolia.reader4.event.CommentBlockUser
import ru.belrolia.reader4.event.CommentComplain
import ru.belrolia.reader4.event.CommentReactionsPanelShow
import ru.belrolia.reader4.event.CommentsBottomSheetDialogShow
import ru.belrolia.reader4.event.comments.AddCommentResult
import ru.belrolia.reader4.event.comments.BlockUserResult
import ru.belrolia.reader4.event.comments.ChatMessagesReadResult
import ru.belrolia.reader4.event.comments.CommentLikeDislikeFinishedEvent
import ru.belrolia.reader4.event.comments.CommentLikeDislikeStartedEvent
import ru.belrolia.reader4.event.comments.DeleteCommentResult
import ru.belrolia.reader4.event.comments.IncomeCommentsResult
import ru.belrolia.reader4.event.comments.IncomingChatCommentResult
import ru.belrolia.reader4.event.comments.IncomingChatUserNotificationResult
import ru.belrolia.reader4.event.comments.ParentCommentTapResult
import ru.belrolia.reader4.event.comments.ReplyCommentResult
import ru.belrolia.reader4.event.comments.ReportCommentResult
import ru.belrolia.reader4.event.comments.ResendCommentResult
import ru.belrolia.reader4.event.comments.ShowHideProgressCommentsList
import ru.belrolia.reader4.event.comments.SingleCommentErrorViewOpenedEvent
import ru.belrolia.reader4.event.comments.SingleCommentResult
import ru.belrolia.reader4.event.comments.SingleCommentViewOpenedEvent
import ru.belrolia.reader4.event.comments.WarningBanViewClosedEvent
import ru.belrolia.reader4.event.settings.DoResetStyle
import ru.belrolia.reader4.ui.view.ReactionsView
import ru.belrolia.reader5.dialog.ChatCommentsBottomSheetDialog
import ru.belrolia.reader5.dialog.ChatCommentsBottomSheetDialogBlocked
import ru.belrolia.reader5.dialog.ChatCommentsBottomSheetDialogOwn
import ru.belrolia.reader5.listener.CaptionChangedImpl
import ru.belrolia.reader5.listener.ReactionsViewOnTouchListenerImpl
import ru.belrolia.reader5.settings.BestSettingsActivity
import ru.belrolia.riadata.settings.di.modules.applyScaledFont
import ru.belrolia.reader5.settings.get
import ru.belrolia.reader5.settings.getChatDraftMessageText
import ru.belrolia.reader5.settings.getChatLastViewedCommentId
import ru.belrolia.reader5.settings.prefs
import ru.belrolia.reader5.settings.set
import ru.belrolia.reader5.settings.setChatDraftMessageText
import ru.belrolia.reader5.settings.setChatLastViewedCommentId
import ru.belrolia.reader5.settings.data.view.UserViewModel
import ru.belrolia.reader5.ui.utils.isVisible
import ru.belrolia.reader5.ui.view.TryToReloadView

class CommentsListFragment : BaseFragment() {
    private var issuer: String? = null
    private var articleId: String? = null
    private var commentIdToOpen: String? = null
    private var adapter: CommentsAdapter? = null
    private var sendMessageButton: Button? = null
    private var sendMessageLayout: RelativeLayout? = null
    private var replyMessageLayout: RelativeLayout? = null
    private var banLayout: RelativeLayout? = null
    private var notEmailLayout: RelativeLayout? = null
    private var chatClosedLayout: RelativeLayout? = null
    private var messageEditText: TextInputEditText? = null
    private var replyMessageCloseButton: Button? = null
    /**
     * The list backing the adapter. It stays null until the first IncomeCommentsResult or
     * IncomingChatCommentResult arrives, so the send button and most handlers, which dereference
     * it with !!, assume a load has already finished. Items may be Comment or other IComment kinds
     * such as NextPageComment, which is why loops check the class before casting.
     */
    private var comments: ArrayList<IComment>? = null
    private var layoutManager: LinearLayoutManager? = null
    private var recyclerView: RecyclerView? = null
    private var toolbarShadow: ImageView? = null
    private var loginTextView: TextView? = null
    private var banTextView: TextView? = null
    private var banWriteTextView: TextView? = null
    private var notEmailTextView: TextView? = null
    private var notEmailMailTextView: TextView? = null
    private var chatClosedTitleView: TextView? = null
    private var chatClosedTextView: TextView? = null
    private var replyUserNameView: TextView? = null
    private var replyTextView: TextView? = null
    private var commentsListImageView: ImageView? = null
    private var itemTouchHelper: ItemTouchHelper? = null
    private var newMessagesLayout: RelativeLayout? = null
    private var newMessagesTextView: TextView? = null
    /**
     * Unread count shown in the new-messages badge. Incoming comments raise it by one, while
     * scrolling can only lower it.
     */
    private var newMessagesCount = 0
    /**
     * Number of reaction slots wired on reactionsView in onCreateView, with one touch listener
     * each; it matches the six caption views found there.
     */
    private val reactionCount: Int = 6

    private var reactionsLayout: ConstraintLayout? = null
    private var reactionsView: ReactionsView? = null
    private var likeTextView: TextView? = null
    private var hahaTextView: TextView? = null
    private var wowTextView: TextView? = null
    private var sadTextView: TextView? = null
    private var angryTextView: TextView? = null
    private var dislikeTextView: TextView? = null
    /**
     * Pixels scrolled since the reactions panel was shown. onScrolled compares its absolute value
     * with hideThreshold and closes the panel once it is passed.
     */
    private var scrollOffsetY = 0

    /**
     * Running sum of negated scroll deltas, so scrolling up toward earlier items makes it grow. It
     * is compared with scrollThreshold to show or hide the scroll-down button, and
     * resetScrollState sets it back to zero.
     */
    private var scrollDistance = 0
    private var hideThreshold = 70
    private var showingScrollButton = false
    private var userBanned = false
    /**
     * Records whether the toolbar shadow is shown, so onScrolled changes its visibility only on
     * transitions.
     */
    private var bottomHintShown = false
    /**
     * Gate for loadNextPage: it must be true for a request for earlier comments to start. Starting
     * the request sets it to false, and each IncomingChatCommentResult sets it back to true.
     */
    private var initialLoadPending = true

    private var reactionsPanelShown = false
    /**
     * Id of the comment being answered, or null when no reply is in progress. It is sent with the
     * message and adds the reply bar height to the list margin. It is cleared when the reply bar
     * is closed or a send succeeds.
     */
    private var replyToCommentId: String? = null

    private var progressView: ProgressView? = null

    private var loginLayout: RelativeLayout? = null
    var repeatView: TryToReloadView? = null

    /**
     * Moderation status strings written into rebuilt Comment objects and compared with the
     * moderationStatusId of a loaded single comment.
     */
    private val statusPending = "pending"
    private val statusApproved = "approved"
    private val statusRejected = "rejected"

    // Id of a comment that is still being sent
    private val localCommentId = "12345"

    /**
     * Koin-injected view model whose authLive result drives attemptLogin.
     */
    private val viewModel: UserViewModel by viewModel()

    /**
     * Builds the whole screen: it finds and styles the views and wires the click, text and scroll
     * listeners. It then reads ArticleId, Issuer and an optional CommentId from the saved state or
     * the arguments and starts the first load. Registration with EventBus comes first, so progress
     * and result events posted during setup reach this fragment. If either id is missing it hides
     * the progress view and returns early, which skips draft restore, the analytics event and the
     * margin update.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Register this fragment to event bus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        val rootView = inflater.inflate(R.layout.fragment_comments, container, false)

        progressView = rootView.findViewById(R.id.fragment_comments_progress_view)

        loginLayout = rootView.findViewById(R.id.login_layout)
        loginTextView = rootView.findViewById(R.id.login_text_view)
        loginTextView!!.applyScaledFont(R.style.chat_login_layout)
        setupLoginText()

        banLayout = rootView.findViewById(R.id.ban_layout)
        banTextView = rootView.findViewById(R.id.ban_text_view)
        banTextView!!.applyScaledFont(R.style.chat_ban_layout)
        banWriteTextView = rootView.findViewById(R.id.ban_write_text_view)
        banWriteTextView!!.applyScaledFont(R.style.chat_ban_layout)
        setupBanLayout()

        notEmailLayout = rootView.findViewById(R.id.not_email_layout)
        notEmailTextView = rootView.findViewById(R.id.not_email_text_view)
        notEmailTextView!!.applyScaledFont(R.style.chat_not_email_layout)
        notEmailMailTextView = rootView.findViewById(R.id.not_email_mail_text_view)
        notEmailMailTextView!!.applyScaledFont(R.style.chat_not_email_mail_layout)

        // Retry handler for the reload view. It shows the spinner and repeats the background load
        // with the ids read further down in this method, so it relies on issuer and articleId
        // being set by the time it is tapped.
        val refreshComments = View.OnClickListener {
            ShowHideProgressCommentsList(true).post()
            loadCommentsInBackground(issuer!!, articleId!!)
        }
        repeatView = rootView.findViewById(R.id.articlesListRepeat)
        repeatView?.setTryReloadClickListener(refreshComments)
        repeatView?.visibility = View.GONE

        chatClosedLayout = rootView.findViewById(R.id.chat_closed_layout)

        chatClosedTitleView = rootView.findViewById(R.id.chat_closed_title_view)
        chatClosedTitleView!!.applyScaledFont(R.style.chat_closed_layout)
        chatClosedTextView = rootView.findViewById(R.id.chat_closed_text_view)
        chatClosedTextView!!.applyScaledFont(R.style.chat_closed_layout)

        likeTextView = rootView.findViewById(R.id.item_comment_reaction_like_text_view)
        hahaTextView = rootView.findViewById(R.id.item_comment_reaction_haha_text_view)
        wowTextView = rootView.findViewById(R.id.item_comment_reaction_wow_text_view)
        sadTextView = rootView.findViewById(R.id.item_comment_reaction_sad_text_view)
        angryTextView = rootView.findViewById(R.id.item_comment_reaction_angry_text_view)
        dislikeTextView = rootView.findViewById(R.id.item_comment_reaction_dislike_text_view)

        // All six reaction touch listeners share this one caption listener, and it holds the six
        // caption text views, so touching any reaction updates the same set of captions.
        val onCaptionChangedImpl = CaptionChangedImpl()
        onCaptionChangedImpl.setCaptionViewLike(likeTextView)
        onCaptionChangedImpl.setCaptionViewAmazing(wowTextView)
        onCaptionChangedImpl.setCaptionViewSmile(hahaTextView)
        onCaptionChangedImpl.setCaptionViewSad(sadTextView)
        onCaptionChangedImpl.setCaptionViewAngry(angryTextView)
        onCaptionChangedImpl.setCaptionViewDislike(dislikeTextView)

        reactionsLayout = rootView.findViewById(R.id.item_comment_reactions_layout)

        reactionsView = rootView.findViewById(R.id.item_comment_reactions_view)

        for (i in 0 until reactionCount) {
            val impl = ReactionsViewOnTouchListenerImpl()
            impl.setOnCaptionChangedListener(onCaptionChangedImpl)
            reactionsView!!.setReactionTouchListener(impl, i)
        }

        newMessagesLayout = rootView.findViewById(R.id.comments_new_messages_layout)
        newMessagesTextView = rootView.findViewById(R.id.comments_new_messages_text_view)
        // Tapping the badge jumps to the last item. onScrolled hides the badge once the last item
        // is fully visible.
        newMessagesLayout!!.setOnClickListener {
            recyclerView!!.scrollToPosition(adapter!!.itemCount - 1)
        }

        sendMessageLayout = rootView.findViewById(R.id.send_message_layout)
        messageEditText = rootView.findViewById(R.id.message_edit_text)

        messageEditText!!.setHint(R.string.article_chat_send_view_placeholder)
        messageEditText!!.applyScaledFont(R.style.chat_send_message_edit)

        sendMessageButton = rootView.findViewById(R.id.send_message_button)
        // Without a token the button opens the login settings. Otherwise it refuses a message
        // whose text equals a local comment still holding localCommentId. If nothing matches, it
        // hides the keyboard, appends a SENDING local comment to storage and the list, shows it
        // through IncomingChatCommentResult and starts SendCommentTask; the outcome arrives as
        // AddCommentResult.
        sendMessageButton!!.setOnClickListener {
            val token = TokenStore.getToken()
            if (token.isNotEmpty()) {
                var duplicatesFound = false
                // Only Comment items carrying the local id are compared. A match on the exact
                // current text blocks the send and shows the connection error toast.
                for (j in comments!!.indices) {
                    val item = comments!![j]
                    if (item.javaClass == Comment::class.java) {
                        val comment = item as Comment
                        if (comment.id.equals(localCommentId)) {
                            if (comment.body!!.equals(messageEditText!!.text.toString())) {
                                Toast.makeText(
                                    context,
                                    ReaderApp.getInstance().resources.getString(R.string.comments_connection_error_try_later),
                                    Toast.LENGTH_SHORT
                                ).show()
                                duplicatesFound = true
                            }
                        }
                    }
                }
                if (!duplicatesFound) {
                    // Hiding the keyboard is best effort. Any failure, including requireContext
                    // throwing on a detached fragment, is printed and the send continues.
                    try {
                        val inputManager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        inputManager.hideSoftInputFromWindow(messageEditText!!.windowToken, 0)
                    }
                    catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    // The sender is built from the stored profile, and missing values default to
                    // empty strings.
                    val userId = prefs()["user_id", ""]
                    val userName = prefs()["user_name", ""]
                    val userAvatarUrl = prefs()["user_avatar_url", ""]

                    val user = User(userId, true, userName, userAvatarUrl)
                    // Timestamps are whole seconds stored as strings. At 1000 s the local comment
                    // gets publishedAt "1000" and micro time "1000.0000".
                    val nowInSeconds = System.currentTimeMillis() / 1000L

                    // For a reply, a stub parent is built from what the reply bar shows, because
                    // only its id, author name and text are at hand here; its user id is empty.
                    val replyComment =
                        if (replyToCommentId == null) {
                            null
                        } else
                            Comment(
                                replyToCommentId!!,
                                true,
                                User("", true, replyUserNameView!!.text.toString(), ""),
                                replyTextView!!.text.toString(),
                                "0",
                                "",
                                null,
                                statusPending,
                                CommentState.SENDING
                            )

                    // Storage container for the article. Only the article id and the sender id are
                    // filled; the other fields are empty or null.
                    val articleToSendComment =
                        ChatComment("", "", "", articleId!!, null, userId, null, null, null, "", null, null)

                    val localComment =
                        Comment(
                            localCommentId,
                            true,
                            user,
                            messageEditText!!.text.toString(),
                            nowInSeconds.toString(),
                            nowInSeconds.toString() + ".0000",
                            replyComment,
                            statusPending,
                            CommentState.SENDING
                        )

                    // The local comment goes both into storage under the issuer and into the
                    // in-memory list. Later result handlers find both copies by localCommentId.
                    CommentsStorage.addComment(issuer!!, articleToSendComment, localComment)

                    comments!!.add(localComment)
                    // Posting the same list through IncomingChatCommentResult reuses that handler
                    // to rebind the adapter, update the badge or scroll, and record the newest
                    // item as last viewed.
                    IncomingChatCommentResult(localCommentId, comments).post()

                    ShowHideProgressCommentsList(true).post()

                    // The text is read from the field again here. It is cleared only when
                    // AddCommentResult reports success, so after a failed send it remains
                    // available for editing.
                    SendCommentTask(
                        token, AuthHelper.getIssuer(), articleId!!,
                        messageEditText!!.text.toString(), replyToCommentId
                    ).executeOnThreadCustomExecutor("")
                }
            }
            else {
                openSettingsForLogin()
            }
        }

        // Every edit resizes the list margin, refreshes the send button and saves the draft for
        // this article; an empty field removes the saved draft. The watcher also fires when
        // onCreateView restores a draft with setText, which just saves the same text again.
        messageEditText!!.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                updateListBottomMargin()
                updateSendButtonState()
                // articleId must already be set when the text changes, and an empty id skips draft
                // storage entirely.
                if (articleId!!.isNotEmpty()){
                    if (messageEditText!!.text!!.toString().isNotEmpty()) {
                        setChatDraftMessageText(articleId!!, messageEditText!!.text!!.toString())
                    }
                    else {
                        // commit writes the removal synchronously, whereas apply would write it in
                        // the background.
                        val editor = prefs().edit()
                        editor.remove("chat_message_text_$articleId")
                        editor.commit()
                    }
                }
            }
        })

        replyToCommentId = null
        replyMessageLayout = rootView.findViewById(R.id.reply_message_layout)
        replyUserNameView = rootView.findViewById(R.id.reply_message_user_name)
        replyUserNameView!!.applyScaledFont(R.style.chat_item_parent_user_name)

        replyTextView = rootView.findViewById(R.id.reply_message_text)
        replyTextView!!.applyScaledFont(R.style.chat_item_parent_body)

        replyMessageCloseButton = rootView.findViewById(R.id.reply_message_close_button)
        // Closing the reply bar drops the reply target, hides the bar and restores the normal
        // bottom margin of the scroll-down button. The same params object is then assigned to the
        // new-messages badge too, so both views end up with identical margins.
        replyMessageCloseButton!!.setOnClickListener {
            replyToCommentId = null
            replyMessageLayout!!.visibility = View.GONE
            val marginInPixels = resources.getDimension(R.dimen.comment_list_button_bottom_margin).toInt()
            var params = commentsListImageView!!.layoutParams
            params = params as RelativeLayout.LayoutParams
            params.setMargins(
                params.leftMargin,
                params.topMargin,
                params.rightMargin,
                marginInPixels
            )
            commentsListImageView!!.layoutParams = params
            newMessagesLayout!!.layoutParams = params
            updateListBottomMargin()
        }

        toolbarShadow = rootView.findViewById(R.id.toolbar_shadow)

        recyclerView = rootView.findViewById(R.id.fragment_comments_list)

        // Tells RecyclerView that item changes never resize the list view itself, so it can skip a
        // full relayout on adapter updates.
        recyclerView!!.setHasFixedSize(true)

        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView!!.layoutManager = layoutManager

        adapter = CommentsAdapter(activity)
        recyclerView!!.adapter = adapter

        // The scroll listener does four jobs in order: it closes the reactions panel after enough
        // movement, toggles the toolbar shadow, shrinks the unread badge as new items come into
        // view, and shows or hides the scroll-down button.
        recyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                if (reactionsPanelShown) {
                    // Example: with the panel shown, scrolls of dy 30, 30 and 20 take
                    // scrollOffsetY to -80. abs(-80) > 70 hides the panel and reattaches the swipe
                    // helper that was detached while it was open.
                    scrollOffsetY -= dy
                    if (abs(scrollOffsetY) > hideThreshold) {
                        reactionsLayout!!.visibility = View.GONE
                        reactionsPanelShown = false
                        itemTouchHelper!!.attachToRecyclerView(recyclerView)
                    }
                }

                scrollDistance -= dy

                // Any valid position, and also -1 when no item is fully visible, is below
                // comments.size. The shadow therefore appears on the first scroll while it is
                // hidden, and goes away once the first item is fully visible again.
                if (layoutManager!!.findLastCompletelyVisibleItemPosition() < comments!!.size &&
                    !bottomHintShown
                ) {
                    bottomHintShown = true
                    toolbarShadow!!.visibility = View.VISIBLE
                }
                if (layoutManager!!.findFirstCompletelyVisibleItemPosition() == 0 && bottomHintShown) {
                    bottomHintShown = false
                    toolbarShadow!!.visibility = View.GONE
                }

                if (newMessagesLayout!!.isVisible()) {
                    val lastCompletelyVisibleItemPosition = layoutManager!!.findLastCompletelyVisibleItemPosition()
                    if (lastCompletelyVisibleItemPosition > 0) {
                        // Items below the last fully visible one count as unread: with 50 comments
                        // and position 44 fully visible, 50 - 44 - 1 = 5. The stored count is only
                        // ever lowered here, so scrolling back up does not raise it. At 100 or
                        // more the text reads 99+.
                        val newMessagesCountNow = comments!!.size - lastCompletelyVisibleItemPosition - 1
                        if (newMessagesCount >= newMessagesCountNow) {
                            newMessagesCount = newMessagesCountNow
                            newMessagesTextView!!.text =
                                if (newMessagesCountNow < 100) newMessagesCountNow.toString() else "99+"
                            // The badge hides once the final item is fully visible.
                            if (lastCompletelyVisibleItemPosition >= comments!!.size - 1) {
                                newMessagesLayout!!.visibility = View.GONE
                            }
                        }
                    }
                }

                // Example: after scrolling up a total of 450 px, scrollDistance is 450, which is
                // above 400, so an upward dy shows the scroll-down button. Scrolling down until it
                // drops below 400 hides the button again. Both changes are skipped while the
                // unread badge is visible, because the badge is shown in its place.
                if (scrollDistance > scrollThreshold!! && dy < 0 && !showingScrollButton) {
                    if (!newMessagesLayout!!.isVisible()) {
                        showingScrollButton = true
                        commentsListImageView!!.visibility = View.VISIBLE
                    }
                }
                if (scrollDistance < scrollThreshold && dy > 0 && showingScrollButton) {
                    if (!newMessagesLayout!!.isVisible()) {
                        showingScrollButton = false
                        commentsListImageView!!.visibility = View.INVISIBLE
                    }
                }
            }
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }
        })


        commentsListImageView = rootView.findViewById(R.id.comments_list_image_view)
        // Tapping the scroll-down button first clears the scroll tracking, so the button state
        // matches the bottom position, and then jumps to the last item.
        commentsListImageView!!.setOnClickListener {
            resetScrollState()
            recyclerView!!.scrollToPosition(adapter!!.itemCount - 1)
        }

        // The input panels and the swipe helper are set up before the ids are read, so they exist
        // even on the early returns below.
        updateInputVisibility()
        setupItemTouchHelper()

        // Saved state takes precedence over arguments. onSaveInstanceState stores only ArticleId
        // and Issuer, so a recreated fragment does not reopen the CommentId target.
        val args = savedInstanceState ?: arguments
        args?.let {
            articleId = it.getString("ArticleId")
            issuer = it.getString("Issuer")
            if (TextUtils.isEmpty(issuer) || TextUtils.isEmpty(articleId)) {
                ShowHideProgressCommentsList(false).post()

                return rootView
            }
            // CommentId is kept until IncomeCommentsResult scrolls to it or asks LoadCommentTask
            // to fetch it.
            if (!TextUtils.isEmpty(it.getString("CommentId"))) {
                commentIdToOpen = it.getString("CommentId")
            }
            ShowHideProgressCommentsList(true).post()

            adapter!!.setArticleId(articleId)
            adapter!!.setIssuer(issuer)
            loadCommentsInBackground(issuer!!, articleId!!)
        } ?: run {
            ShowHideProgressCommentsList(false).post()
            return rootView
        }

        // Puts the saved draft for this article back into the field; this also runs the text
        // watcher.
        val draftText = getChatDraftMessageText(articleId!!)
        if (draftText.isNotEmpty()) {
            messageEditText!!.setText(draftText)
        }

        val paramsBuilder = EventParams.Builder()
            .put(
                "Action", "Open"
            )
        Analytics.getInstance().trackEvent(ReaderApp.getInstance(), "ChatScreen", paramsBuilder.build())

        updateListBottomMargin()

        return rootView
    }

    /**
     * Unregistering stops event delivery for a view that no longer exists, and the adapter's data
     * is cleared afterwards.
     */
    override fun onDestroyView() {
        // Unregister this fragment from event bus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

        adapter?.clearAll()

        super.onDestroyView()
    }

    /**
     * A style reset is ignored when the fragment is inactive or the adapter was never created;
     * otherwise it re-applies the send button state.
     */
    fun onEventMainThread(event: DoResetStyle) {
        if (!isFragmentActive()) {
            return
        }

        if (adapter == null) {
            return
        }
        refreshState()
    }

    /**
     * Re-applies the send button state each time the screen returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        refreshState()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putString("ArticleId", articleId)
        outState.putString("Issuer", issuer)
    }

    /**
     * Installs swipe-left only, with no drag directions, and SwipeCallback receives the adapter.
     * The helper is detached while the reactions panel is open and reattached when the panel
     * closes.
     */
    fun setupItemTouchHelper() {
        adapter?.let {
            val swipeCallback = SwipeCallback(0, ItemTouchHelper.LEFT, it)
            itemTouchHelper = ItemTouchHelper(swipeCallback)
            itemTouchHelper!!.attachToRecyclerView(recyclerView)
        }
    }

    private fun refreshState() = updateSendButtonState()

    /**
     * Shows the ban notice in place of both the login prompt and the input. It is used for 403
     * responses and after a ban warning closes.
     */
    private fun showBanLayout() {
        banLayout!!.visibility = View.VISIBLE
        loginLayout!!.visibility = View.INVISIBLE
        sendMessageLayout!!.visibility = View.INVISIBLE
        sendMessageButton!!.visibility = View.INVISIBLE
    }

    /**
     * The unverified-email notice appears only when the stored flag says unverified and an email
     * is known. With no stored flag, the default of true keeps it hidden. It hides the input but
     * leaves the other panels as they are.
     */
    private fun showNotEmailLayout() {
        val isEmailVerified = prefs()["isEmailVerified", true]
        val email = prefs()["user_email", ""]
        if (!isEmailVerified && email.isNotEmpty()) {
            notEmailLayout!!.visibility = View.VISIBLE
            notEmailMailTextView!!.text = email
            sendMessageLayout!!.visibility = View.INVISIBLE
            sendMessageButton!!.visibility = View.INVISIBLE
        }
    }

    /**
     * Loads on a plain thread and reports back through events, which EventBus delivers to the
     * onEventMainThread handlers on the main thread. The request uses AuthHelper.getIssuer(); the
     * issuer parameter is only checked for emptiness. Missing ids or no current issuer hide the
     * spinner and stop.
     */
    private fun loadCommentsInBackground(issuer: String, articleId: String) {
        if (TextUtils.isEmpty(issuer) || TextUtils.isEmpty(articleId) || AuthHelper.getIssuer() == null) {
            ShowHideProgressCommentsList(false).post()
            return
        }
        Thread {
            val left = System.currentTimeMillis()
            val commentsResult = CommentsStorage.loadComments(AuthHelper.getIssuer(), articleId, null)
            val comments = commentsResult.comments

            if (comments.isNotEmpty()) {
                // Timing is recorded only when the result holds comments.
                TimingTracker.getInstance().trackDuration(left, 1000L)
            }

            ShowHideProgressCommentsList(false).post()

            val commentingOpen = commentsResult.isCommentingOpen
            IncomeCommentsResult(false, commentingOpen, comments).post()
        }.start()
    }

    private fun reloadComments() {
        loadCommentsInBackground(issuer!!, articleId!!)
    }

    /**
     * The token decides between the login prompt and the input. With a token, the unverified-email
     * check can still cover the input.
     */
    private fun updateInputVisibility() {
        val token = TokenStore.getToken()
        if (token.isNotEmpty()) {
            loginLayout!!.visibility = View.INVISIBLE
            sendMessageLayout!!.visibility = View.VISIBLE
            sendMessageButton!!.visibility = View.VISIBLE
            showNotEmailLayout()
        } else {
            loginLayout!!.visibility = View.VISIBLE
            sendMessageLayout!!.visibility = View.INVISIBLE
            sendMessageButton!!.visibility = View.INVISIBLE
        }
    }

    /**
     * The button is enabled exactly when the field has text, and its background switches to the
     * matching drawable.
     */
    private fun updateSendButtonState() {
        sendMessageButton?.let { sendMessageButton ->
            sendMessageButton.isEnabled = messageEditText!!.text!!.isNotEmpty()
            sendMessageButton.background =
                if (sendMessageButton.isEnabled)
                    requireContext().resources.getDrawable(R.drawable.send_message)
                else
                    requireContext().resources.getDrawable(R.drawable.send_message_disabled_white)
        }
    }

    /**
     * Margin priority is login, then closed chat, then ban; each is measured at its natural size
     * with measure(0, 0), which passes UNSPECIFIED specs. A visible unverified-email notice
     * overrides all of them, and with none visible the default dimension is used. A pending reply
     * adds the reply bar height, so a 120 px login panel plus a 60 px bar gives 180.
     */
    private fun updateListBottomMargin() {
        var bottomMarginInPixels = resources.getDimension(R.dimen.comment_list_bottom_margin).toInt()

        if (loginLayout!!.visibility == View.VISIBLE) {
            loginLayout!!.measure(0, 0)
            bottomMarginInPixels = loginLayout!!.measuredHeight
        }
        else if (chatClosedLayout!!.visibility == View.VISIBLE) {
            chatClosedLayout!!.measure(0, 0)
            bottomMarginInPixels = chatClosedLayout!!.measuredHeight
        }
        else if (banLayout!!.visibility == View.VISIBLE) {
            banLayout!!.measure(0, 0)
            bottomMarginInPixels = banLayout!!.measuredHeight
        }
        if (notEmailLayout!!.visibility == View.VISIBLE) {
            notEmailLayout!!.measure(0, 0)
            bottomMarginInPixels = notEmailLayout!!.measuredHeight
        }

        var params = recyclerView!!.layoutParams
        params = params as RelativeLayout.LayoutParams

        params.bottomMargin = bottomMarginInPixels

        if (replyToCommentId != null) {
            val replyLayoutHeight = resources.getDimension(R.dimen.comment_reply_layout_height).toInt()
            params.bottomMargin += replyLayoutHeight
        }
        recyclerView!!.layoutParams = params
    }

    /**
     * Re-marks comments tied to blocked users, in storage and in the list, and then rebinds the
     * adapter. Every comment by a blocked user, and every reply whose embedded parent is by one,
     * gets approved status and COMMENT_BLOCK_USER. Ids come from the comma-separated preference,
     * and empty entries left by stray commas are skipped.
     */
    private fun applyBlockedUsers() {
        val blockedUsersPref = prefs()["blocked_user_ids", ""]!!
        val blockedUsersArray = blockedUsersPref.split(",".toRegex()).toTypedArray()

        for (blockedId in blockedUsersArray) {
            if (blockedId.isNotEmpty()) {
                comments!!.let { comments ->
                    var position = 0
                    // ArrayList.set does not change the list's structure, so replacing items
                    // during this iteration does not throw ConcurrentModificationException.
                    for (item in comments) {
                        if (item is Comment) {
                            if (item.user!!.id == blockedId) {
                                val updatedComment = Comment(
                                    item.id,
                                    true,
                                    item.user,
                                    item.body,
                                    item.publishedAt,
                                    item.publishedAtMicroTime,
                                    item.parent,
                                    statusApproved,
                                    CommentState.COMMENT_BLOCK_USER,
                                )
                                CommentsStorage.updateComment(
                                    issuer!!,
                                    articleId!!,
                                    updatedComment,
                                    item.id
                                )
                                comments[position] = updatedComment
                            }

                            if (item.parent != null) {
                                if (item.parent!!.user!!.id == blockedId) {
                                    val updatedComment = Comment(
                                        item.parent!!.id,
                                        true,
                                        item.parent!!.user,
                                        item.parent!!.body,
                                        item.parent!!.publishedAt,
                                        item.parent!!.publishedAtMicroTime,
                                        item.parent!!.parent,
                                        statusApproved,
                                        CommentState.COMMENT_BLOCK_USER,
                                    )
                                    // The reply keeps the state read from comments[position], so
                                    // if the branch above already marked it blocked, that state
                                    // survives; item still refers to the original object.
                                    val updatedItem = Comment(
                                        item.id,
                                        true,
                                        item.user,
                                        item.body,
                                        item.publishedAt,
                                        item.publishedAtMicroTime,
                                        updatedComment,
                                        statusApproved,
                                        (comments[position] as Comment).state ?: CommentState.SEND_OK,
                                    )
                                    CommentsStorage.updateComment(
                                        issuer!!,
                                        articleId!!,
                                        updatedItem,
                                        item.id
                                    )
                                    comments[position] = updatedItem
                                }
                            }
                        }
                        position++
                    }
                }

            }
        }

        adapter!!.setData(comments!!)
        adapter!!.notifyDataSetChanged()
    }

    /**
     * Reported comment ids for this article are stored under complain_ids followed by the article
     * id. Each matching comment gets the complaint text as its body, pending status and
     * COMMENT_COMPLAIN, in storage and in the list. Only the first comment with a given id is
     * replaced, and replies that embed it are left as they are.
     */
    private fun applyComplaints() {
        val complaints = prefs()["complain_ids$articleId", ""]!!
        val complaintsArray = complaints.split(",".toRegex()).toTypedArray()
        for (complaint in complaintsArray) {
            if (complaint.isNotEmpty()) {
                comments!!.let { comments ->
                    var position = 0
                    for (item in comments) {
                        if (item is Comment) {
                            if (item.id == complaint) {
                                val updatedComment = Comment(
                                    complaint,
                                    true,
                                    item.user,
                                    ReaderApp.getInstance().resources.getString(R.string.chat_comment_complain_text),
                                    item.publishedAt,
                                    item.publishedAtMicroTime,
                                    item.parent,
                                    statusPending,
                                    CommentState.COMMENT_COMPLAIN,
                                )
                                CommentsStorage.updateComment(
                                    issuer!!,
                                    articleId!!,
                                    updatedComment,
                                    complaint
                                )
                                comments[position] = updatedComment
                                break
                            }
                        }
                        position++
                    }
                }
            }
        }
        adapter!!.setData(comments!!)
        adapter!!.notifyDataSetChanged()
    }

    private fun setupBanLayout() {
    }

    /**
     * Places a ClickableSpan over the same range and flags as the URL span and then removes the
     * URL span. Tapping the link therefore opens the login settings instead of a browser, and the
     * replacement draws underlined in the paint's link color.
     */
    private fun replaceUrlSpan(spannable: SpannableStringBuilder, span: URLSpan) {
        val start = spannable.getSpanStart(span)
        val end = spannable.getSpanEnd(span)
        val flags = spannable.getSpanFlags(span)
        val customSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                openSettingsForLogin()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = true
                ds.color = ds.linkColor
            }
        }
        spannable.setSpan(customSpan, start, end, flags)
        spannable.removeSpan(span)
    }

    /**
     * Runs when a ban is lifted: it hides the ban notice and shows either the login prompt or the
     * input, depending on the token.
     */
    private fun updateLoginState() {
        banLayout!!.visibility = View.INVISIBLE
        val token = TokenStore.getToken()
        if (token.isNullOrEmpty()) {
            loginLayout!!.visibility = View.VISIBLE
        }
        else {
            sendMessageLayout!!.visibility = View.VISIBLE
            sendMessageButton!!.visibility = View.VISIBLE
        }
    }

    /**
     * Re-authenticates with the stored email and password; the add and delete result handlers call
     * it on 401. Earlier observers are removed first, so repeated calls do not stack callbacks. If
     * the result has errors and the first error code is 403, the ban notice is shown; any other
     * error resets the input panels. A result without errors reloads the comments.
     */
    fun attemptLogin() {
        val email = prefs()["user_email", ""]
        val password = prefs()["user_pass", ""]

        viewModel.authLive.removeObservers(this)
        viewModel.authLive.observe(this) { authResp ->
            authResp.errors?.let {
                if (it[0].code.toInt() == 403) {
                    showBanLayout()
                } else {
                    updateInputVisibility()
                }
            } ?: reloadComments()
        }

        viewModel.userAuth(email, password)
    }

    /**
     * Hides the scroll-down button and zeroes its tracking, as if the list were at the bottom.
     */
    private fun resetScrollState() {
        commentsListImageView!!.visibility = View.INVISIBLE
        showingScrollButton = false
        scrollDistance = 0
    }

    /**
     * Turns the HTML login prompt into text whose links open the settings screen.
     * LinkMovementMethod makes the spans clickable, and the transparent highlight avoids a colored
     * background while a link is pressed.
     */
    private fun setupLoginText() {
        val text = HtmlCompat.fromHtml(
            resources.getString(R.string.article_chat_should_authorize_text),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        val spannable = SpannableStringBuilder(text)
        for (span in spannable.getSpans(0, text.length, URLSpan::class.java)) {
            replaceUrlSpan(spannable, span)
        }
        loginTextView!!.text = spannable
        loginTextView!!.movementMethod = LinkMovementMethod.getInstance()
        loginTextView!!.highlightColor = Color.TRANSPARENT
    }

    /**
     * Asks for comments before the last item in the list. It runs only while initialLoadPending is
     * true, the list is non-empty and a token exists, and it then sets the flag to false, so only
     * one request is made until IncomingChatCommentResult sets it again. The task gets the last
     * comment's id and its publishedAt in whole seconds: "120.7" becomes 120.7f and then 120.
     */
    fun loadNextPage() {
        if (!initialLoadPending || comments!!.size == 0) return

        val token = TokenStore.getToken()
        if (token.isNullOrEmpty()) return

        var id: String? = null
        var timestamp: Long = -1

        val lastComment = comments!![comments!!.size - 1] as Comment
        if (lastComment.id != null) {
            id = lastComment.id
            timestamp = lastComment.publishedAt!!.toFloat().toLong()
        }

        LoadOlderCommentsTask(token, AuthHelper.getIssuer(), articleId!!, id!!, timestamp).executeOnThreadCustomExecutor("")
        initialLoadPending = false
    }

    /**
     * Shows or hides the floating reactions panel for one comment. Its top padding is the event's
     * screen y minus the list's screen top, which turns a screen coordinate into one relative to
     * the list: y 900 with the list at 200 gives 700. Own comments sit on the left with an extra
     * padding subtracted, and others sit on the right. Reactions are bound only when the comment
     * has them. The swipe helper is detached while the panel is visible and reattached when it is
     * hidden.
     */
    fun onEventMainThread(event: CommentReactionsPanelShow) {
        reactionsPanelShown = event.show
        scrollOffsetY = 0

        reactionsLayout!!.visibility = if (event.show) View.VISIBLE else View.GONE

        if (event.show) {
            val location = IntArray(2)
            recyclerView!!.getLocationOnScreen(location)
            val recyclerViewTop = location[1]

            val userId = prefs()["user_id", ""]
            val comment = event.comment
            val user = comment.user
            var params = reactionsLayout!!.layoutParams
            params = params as RelativeLayout.LayoutParams

            // Both alignment rules are removed first, so only the one added below remains.
            params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT)

            if (user!!.id == userId) {
                val paddingPx = resources.getDimension(R.dimen.comment_own_emotions_reactions_layout_padding).toInt()
                reactionsLayout!!.setPadding(
                    reactionsLayout!!.paddingLeft,
                    event.offsetY.toInt() - recyclerViewTop - paddingPx,
                    reactionsLayout!!.paddingRight,
                    reactionsLayout!!.paddingBottom
                )
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            } else {
                reactionsLayout!!.setPadding(
                    reactionsLayout!!.paddingLeft,
                    event.offsetY.toInt() - recyclerViewTop,
                    reactionsLayout!!.paddingRight,
                    reactionsLayout!!.paddingBottom
                )
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            }
            reactionsLayout!!.layoutParams = params

            val reactionsBodyItem = comment.reactions
            if (reactionsBodyItem != null) {
                reactionsView!!.setFromPopularCommentsBlock(false)
                reactionsView!!.bindReactions(reactionsBodyItem, AuthHelper.getIssuer(), articleId!!, comment.id)
            }
        }

        if (!reactionsPanelShown) {
            itemTouchHelper!!.attachToRecyclerView(recyclerView)
        } else {
            itemTouchHelper!!.attachToRecyclerView(null)
        }
    }

    /**
     * A ban or profanity notice hides the list and all inputs. Only a ban sets userBanned, which
     * makes WarningBanViewClosedEvent show the ban notice afterwards. An unban restores the login
     * or input panel, and other subtypes are ignored.
     */
    fun onEventMainThread(event: IncomingChatUserNotificationResult) {
        val subtype = event.subtype
        if (subtype != null) {
            when (subtype) {
                "site_user_ban", "site_profanity" -> {
                    if (subtype == "site_user_ban") {
                        userBanned = true
                    }
                    recyclerView!!.visibility = View.GONE
                    loginLayout!!.visibility = View.INVISIBLE
                    sendMessageLayout!!.visibility = View.INVISIBLE
                    sendMessageButton!!.visibility = View.INVISIBLE
                }
                "site_user_unban" -> {
                    updateLoginState()
                }
            }
        }
    }

    /**
     * Shows the list again after the warning closes, followed by the login prompt or the input. A
     * pending ban replaces the input with the ban notice, and the flag is cleared so this happens
     * only once.
     */
    fun onEventMainThread(event: WarningBanViewClosedEvent) {
        recyclerView!!.visibility = View.VISIBLE

        if (TokenStore.getToken().isNullOrEmpty()) {
            loginLayout!!.visibility = View.VISIBLE
        }
        else {
            sendMessageLayout!!.visibility = View.VISIBLE
            sendMessageButton!!.visibility = View.VISIBLE
            if (userBanned) {
                showBanLayout()
                userBanned = false
            }
        }
    }

    /**
     * Chooses the menu for a tapped comment. The own-comment dialog opens when the author is the
     * stored user. The blocked-user dialog opens when the author's id is in the blocked list. The
     * normal dialog opens otherwise, including when that list is empty or there is no token.
     */
    fun onEventMainThread(event: CommentsBottomSheetDialogShow) {
        val userId = prefs()["user_id", ""]
        val user = event.comment!!.user
        if (user!!.id == userId) {
            ChatCommentsBottomSheetDialogOwn().show(
                parentFragmentManager,
                event.comment!!,
                event.articleIssuer!!,
                articleId!!,
                ChatCommentsBottomSheetDialog.TAG)
        } else {
            val token = TokenStore.getToken()
            val blockedUsersPref = prefs()["blocked_user_ids", ""]!!
            if (blockedUsersPref.isEmpty() || token == null) {
                ChatCommentsBottomSheetDialog().show(
                    parentFragmentManager,
                    event.comment!!,
                    event.articleIssuer!!,
                    articleId!!,
                    ChatCommentsBottomSheetDialog.TAG)
            } else {
                val blockedUsersArray = blockedUsersPref.split(",".toRegex()).toTypedArray()
                for (blockedUserId in blockedUsersArray) {
                    if (blockedUserId == user.id) {
                        ChatCommentsBottomSheetDialogBlocked().show(
                            parentFragmentManager,
                            event.comment!!,
                            event.articleIssuer!!,
                            articleId!!,
                            ChatCommentsBottomSheetDialog.TAG)
                        return
                    }
                }
                ChatCommentsBottomSheetDialog().show(
                    parentFragmentManager,
                    event.comment!!,
                    event.articleIssuer!!,
                    articleId!!,
                    ChatCommentsBottomSheetDialog.TAG)
            }
        }
    }

    /**
     * Jumps to the list entry whose id matches the tapped parent; only entries of the same class
     * are compared. findViewHolderForAdapterPosition can return null until the next layout pass,
     * and in that case the reactions refresh is skipped.
     */
    fun onEventMainThread(event: ParentCommentTapResult) {
        comments?.let {
            if (it.isNotEmpty() && event.parentComment != null) {
                var position = 0
                val parent: Any = event.parentComment!!
                for (item in comments!!) {
                    if (item.javaClass == parent.javaClass) {
                        if ((item as Comment).id == (parent as Comment).id) {
                            recyclerView!!.scrollToPosition(position)
                            val viewHolder = recyclerView!!.findViewHolderForAdapterPosition(position)
                            if (viewHolder != null && viewHolder is CommentViewHolder) {
                                viewHolder.refreshReactions()
                            }
                            return
                        }
                    }
                    position++
                }
            }
        }
    }

    /**
     * Starts a reply. Destructuring takes the first, third and fourth components as id, user and
     * text. It fills the reply bar and raises the scroll-down button and badge margins to the
     * with-reply value before resizing the list.
     */
    fun onEventMainThread(event: ReplyCommentResult) {
        val comment = event.comment ?: return

        val (commentId, _, user, commentText) = comment
        replyToCommentId = commentId
        replyUserNameView!!.text = user!!.nickname
        replyTextView!!.text = commentText
        replyMessageLayout!!.visibility = View.VISIBLE
        val marginInPixels = resources.getDimension(R.dimen.comment_list_button_bottom_margin_with_reply).toInt()
        var params = commentsListImageView!!.layoutParams
        params = params as RelativeLayout.LayoutParams
        params.setMargins(
            params.leftMargin,
            params.topMargin,
            params.rightMargin,
            marginInPixels
        )
        commentsListImageView!!.layoutParams = params
        newMessagesLayout!!.layoutParams = params
        updateListBottomMargin()
    }

    /**
     * When logged in, sends a block or unblock for the user id; otherwise it opens the login
     * settings. The outcome is handled by BlockUserResult.
     */
    fun onEventMainThread(event: CommentBlockUser) {
        val id = event.id ?: return

        val token = TokenStore.getToken()
        if (token.isNotEmpty()) {
            BlockUserTask(
                token,
                issuer!!,
                id,
                event.blockUser
            ).executeOnThreadCustomExecutor("")
        }
        else {
            openSettingsForLogin()
        }
    }

    /**
     * After a successful block change, updates the blocked-ids preference and re-marks that user's
     * comments and replies to them. They get COMMENT_BLOCK_USER when the user was blocked and
     * SEND_OK when unblocked, and the adapter is rebound.
     */
    fun onEventMainThread(event: BlockUserResult) {
        if (!event.isSuccessful) return
        val userId = event.userId ?: return

        val prefs = prefs()
        val blockedUserIds = prefs.getString("blocked_user_ids", "")

        if (event.isUserBlocked) {
            // Appending: "" with id 7 gives "7", and "7" with id 9 gives "7,9".
            val updatedBlockedUserIds = if (blockedUserIds!!.isEmpty()) blockedUserIds else "$blockedUserIds,"
            prefs["blocked_user_ids"] =
                updatedBlockedUserIds + userId
        } else {
            // Removal rebuilds the string with a trailing comma: removing 7 from "7,9" gives "9,".
            // applyBlockedUsers skips the empty entry this leaves.
            var updatedBlockedUserIds = ""
            val blockedUserIdsArray = blockedUserIds!!.split(",".toRegex()).toTypedArray()
            for (blockedUserId in blockedUserIdsArray) {
                if (blockedUserId != userId) {
                    updatedBlockedUserIds += "$blockedUserId,"
                }
            }
            prefs["blocked_user_ids"] = updatedBlockedUserIds
        }

        comments?.let {
            if (it.isNotEmpty()) {
                var position = 0
                for (item in comments!!) {
                    if (item is Comment) {
                        if (item.user!!.id == userId) {
                            val updatedComment = Comment(
                                item.id,
                                true,
                                item.user,
                                item.body,
                                item.publishedAt,
                                item.publishedAtMicroTime,
                                item.parent,
                                statusApproved,
                                if (event.isUserBlocked) CommentState.COMMENT_BLOCK_USER else CommentState.SEND_OK,
                            )
                            CommentsStorage.updateComment(
                                issuer!!,
                                articleId!!,
                                updatedComment,
                                item.id
                            )
                            comments!![position] = updatedComment
                        }
                        if (item.parent != null) {
                            if (item.parent!!.user!!.id == userId) {
                                val updatedParent = Comment(
                                    item.parent!!.id,
                                    true,
                                    item.parent!!.user,
                                    item.parent!!.body,
                                    item.parent!!.publishedAt,
                                    item.parent!!.publishedAtMicroTime,
                                    item.parent!!.parent,
                                    statusApproved,
                                    if (event.isUserBlocked) CommentState.COMMENT_BLOCK_USER else CommentState.SEND_OK,
                                )
                                val updatedComment = Comment(
                                    item.id,
                                    true,
                                    item.user,
                                    item.body,
                                    item.publishedAt,
                                    item.publishedAtMicroTime,
                                    updatedParent,
                                    statusApproved,
                                    (comments!![position] as Comment).state ?: CommentState.SEND_OK,
                                )
                                CommentsStorage.updateComment(
                                    issuer!!,
                                    articleId!!,
                                    updatedComment,
                                    item.id
                                )
                                comments!![position] = updatedComment
                            }
                        }
                    }
                    position++
                }
                adapter!!.setData(comments!!)
                adapter!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * Starts a report task for the comment with the current token and this article.
     */
    fun onEventMainThread(event: CommentComplain) {
        val id = event.id ?: return
        val token = TokenStore.getToken()!!
        ComplainTask(token, issuer!!, articleId!!, id).executeOnThreadCustomExecutor("")
    }

    /**
     * Records the reported id under this article's complaint key, in the same comma format as the
     * blocked list, and logs an analytics event. It then gives the comment, and any embedded
     * parent with that id, the complaint text as body with approved status and COMMENT_COMPLAIN.
     */
    fun onEventMainThread(event: ReportCommentResult) {
        val commentId = event.commentId ?: return

        val prefs = prefs()
        val complaintIds = prefs.getString("complain_ids$articleId", "")

        val updatedComplaintIds = if (complaintIds!!.isEmpty()) complaintIds else "$complaintIds,"
        prefs["complain_ids$articleId"] =
            updatedComplaintIds + commentId

        val paramsBuilder = EventParams.Builder()
            .put(
                "Action", "ComplaintSent"
            )
        Analytics.getInstance().trackEvent(ReaderApp.getInstance(), "ChatScreen", paramsBuilder.build())

        comments?.let { comments ->
            if (comments.isNotEmpty()) {
                var position = 0
                for (item in comments) {
                    if (item is Comment) {
                        if (item.id == commentId) {
                            val updatedComment = Comment(
                                commentId,
                                true,
                                item.user,
                                ReaderApp.getInstance().resources.getString(R.string.comments_complain_text),
                                item.publishedAt,
                                item.publishedAtMicroTime,
                                item.parent,
                                statusApproved,
                                CommentState.COMMENT_COMPLAIN,
                            )
                            CommentsStorage.updateComment(
                                issuer!!,
                                articleId!!,
                                updatedComment,
                                commentId
                            )
                            comments[position] = updatedComment
                        }
                        if (item.parent != null) {
                            if (item.parent!!.id == commentId) {
                                val updatedParent = Comment(
                                    item.parent!!.id,
                                    true,
                                    item.parent!!.user,
                                    ReaderApp.getInstance().resources.getString(R.string.comments_complain_text),
                                    item.parent!!.publishedAt,
                                    item.parent!!.publishedAtMicroTime,
                                    item.parent!!.parent,
                                    statusApproved,
                                    CommentState.COMMENT_COMPLAIN,
                                )
                                val updatedComment = Comment(
                                    item.id,
                                    true,
                                    item.user,
                                    item.body,
                                    item.publishedAt,
                                    item.publishedAtMicroTime,
                                    updatedParent,
                                    statusApproved,
                                    item.state ?: CommentState.SEND_OK,
                                )
                                CommentsStorage.updateComment(
                                    issuer!!,
                                    articleId!!,
                                    updatedComment,
                                    item.id
                                )
                                comments[position] = updatedComment
                            }
                        }
                    }
                    position++
                }
                adapter!!.setData(comments)
                adapter!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * Handles the send result. On failure, a 401 with a token triggers attemptLogin and a 403
     * shows the ban notice; then the first local comment whose body contains the returned text is
     * marked SEND_ERROR in storage and in the list. On success the field is cleared, which also
     * drops the saved draft through the text watcher, and the reply state and bar are reset.
     */
    fun onEventMainThread(event: AddCommentResult) {
        ShowHideProgressCommentsList(false).post()
        if (!event.isSuccessful) {
            if (event.errorCode != null && event.errorCode.toInt() == HttpURLConnection.HTTP_UNAUTHORIZED &&
                TokenStore.getToken() != null) {
                attemptLogin()
            } else if (event.errorCode != null && event.errorCode.toInt() == HttpURLConnection.HTTP_FORBIDDEN) {
                showBanLayout()
            }

            for (i in comments!!.indices) {
                val `object` = comments!![i]
                if (`object`.javaClass != Comment::class.java) {
                    continue
                }

                val item = `object` as Comment
                // Matching uses the local id plus body containment, because the local comment has
                // no server id.
                if (item.id.equals(localCommentId) && item.body.contains(event.commentText)) {
                    val updatedComment = Comment(
                        item.id,
                        true,
                        item.user,
                        item.body,
                        item.publishedAt,
                        item.publishedAtMicroTime,
                        item.parent,
                        statusPending,
                        CommentState.SEND_ERROR,
                    )
                    CommentsStorage.updateComment(issuer!!, articleId!!, updatedComment, localCommentId)
                    comments!![i] = updatedComment
                    adapter!!.setData(comments!!)
                    adapter!!.notifyDataSetChanged()
                    return
                }
            }
        }
        else {
            val paramsBuilder = EventParams.Builder()
                .put(
                    "Action", "MessageSent"
                )
            Analytics.getInstance().trackEvent(ReaderApp.getInstance(), "ChatScreen", paramsBuilder.build())

            messageEditText!!.setText("")
            replyToCommentId = null
            replyUserNameView!!.text = ""
            replyTextView!!.text = ""
            replyMessageLayout!!.visibility = View.GONE
            updateListBottomMargin()
        }
    }

    /**
     * Retries a failed local comment. It goes back to SENDING in storage and in the list, and if a
     * token exists SendCommentTask starts again with the stored body and the parent id as reply
     * target. Only the first match is handled.
     */
    fun onEventMainThread(event: ResendCommentResult) {
        for (i in comments!!.indices) {
            val `object` = comments!![i]
            if (`object`.javaClass != Comment::class.java) {
                continue
            }
            val item = `object` as Comment
            if (item.id.equals(localCommentId) && item.body.contains(event.commentText)) {
                val updatedComment = Comment(
                    item.id,
                    true,
                    item.user,
                    item.body,
                    item.publishedAt,
                    item.publishedAtMicroTime,
                    item.parent,
                    statusPending,
                    CommentState.SENDING,
                )
                CommentsStorage.updateComment(
                    issuer!!,
                    articleId!!,
                    updatedComment,
                    localCommentId
                )
                comments!![i] = updatedComment
                adapter!!.setData(comments!!)
                adapter!!.notifyDataSetChanged()

                val token = TokenStore.getToken()
                if (token.isNotEmpty()) {
                    ShowHideProgressCommentsList(true).post()
                    SendCommentTask(
                        token,
                        AuthHelper.getIssuer(),
                        articleId!!,
                        item.body!!,
                        item.parent?.id
                    ).executeOnThreadCustomExecutor("1")
                }
                return
            }
        }
    }

    /**
     * Handles the delete result. On failure it re-logs in on 401, shows the ban notice on 403 and
     * otherwise shows the server message as a toast. On success it removes the matching comment
     * from storage and the list and rebinds the adapter. The match is either the local comment
     * whose body contains the text or the server comment with the given id.
     */
    fun onEventMainThread(event: DeleteCommentResult) {
        ShowHideProgressCommentsList(false).post()
        if (!event.isSuccessful) {
            if (event.errorCode != null && event.errorCode.toInt() == HttpURLConnection.HTTP_UNAUTHORIZED &&
                TokenStore.getToken() != null) {
                attemptLogin()
            } else if (event.errorCode != null && event.errorCode.toInt() == HttpURLConnection.HTTP_FORBIDDEN) {
                showBanLayout()
            } else {
                Toast.makeText(context, event.errorMessage, Toast.LENGTH_SHORT).show()
            }
            return
        }
        for (i in comments!!.indices) {
            val `object` = comments!![i]
            if (`object`.javaClass != Comment::class.java) {
                continue
            }
            val item = `object` as Comment
            if (item.id == localCommentId && item.body.contains(event.commentText) ||
                item.id != localCommentId && item.id == event.commentId
            ) {
                CommentsStorage.deleteComment(issuer!!, articleId!!, item.id)
                comments!!.remove(item)
                adapter!!.setData(comments!!)
                adapter!!.notifyDataSetChanged()
                // Breaking right after the removal avoids indexing past the shortened list.
                break
            }
        }
        adapter!!.setData(comments!!)
        adapter!!.notifyDataSetChanged()
    }

    /**
     * Spinner switch used by most flows. Posting this event instead of touching the view lets
     * background threads, such as the comment loader, control it.
     */
    fun onEventMainThread(event: ShowHideProgressCommentsList) {
        if (event.isShow) {
            progressView!!.visibility = View.VISIBLE
            progressView!!.startLoadingAnimation()
        } else {
            progressView!!.stopLoadingAnimation()
            progressView!!.visibility = View.GONE
        }
    }

    fun onEventMainThread(event: CommentLikeDislikeStartedEvent) {
        ShowHideProgressCommentsList(true).post()
    }

    /**
     * Hides the spinner and closes the reactions panel through its own event. It then stores the
     * new reactions directly on the matching comment object and rebinds the adapter.
     */
    fun onEventMainThread(event: CommentLikeDislikeFinishedEvent) {
        ShowHideProgressCommentsList(false).post()

        CommentReactionsPanelShow(false,
            issuer,
            articleId,
            null,
            0).post()

        for (item in comments!!) {
            if (item.javaClass != Comment::class.java) continue

            val comment = item as Comment
            if (comment.id == event.commentId) {
                comment.reactions = event.reactionsBodyItem
                adapter!!.setData(comments!!)
                adapter!!.notifyDataSetChanged()
                break
            }
        }
    }

    /**
     * Adopts the list carried by the event. If the scroll-down button or badge is visible, meaning
     * the view is away from the bottom, it shows a badge of 1 or raises the badge count instead of
     * scrolling; otherwise it scrolls to the new item. It then records the last item as last
     * viewed and sets initialLoadPending so loadNextPage may run again.
     */
    fun onEventMainThread(event: IncomingChatCommentResult) {
        var scrollPosition = 0
        for (comment in comments!!) {
            if (comment.javaClass == Comment::class.java) {
                if ((comment as Comment).id == event.commentId) {
                    break
                }
            }
            scrollPosition++
        }
        // When a list is already held, the scroll target becomes that list's size, read before the
        // event's list is adopted.
        if (!comments.isNullOrEmpty()) {
            scrollPosition = comments!!.size
        }
        comments = event.comments

        adapter!!.setData(comments!!)
        adapter!!.notifyDataSetChanged()

        if (commentsListImageView!!.isVisible() || newMessagesLayout!!.isVisible()) {
            if (commentsListImageView!!.isVisible()) {
                commentsListImageView!!.visibility = View.GONE
                newMessagesLayout!!.visibility = View.VISIBLE
                newMessagesTextView!!.text = "1"
                newMessagesCount = 1
            }
            else if (newMessagesLayout!!.isVisible()) {
                newMessagesCount++
                newMessagesTextView!!.text = newMessagesCount.toString()
            }
        }
        else {
            reactionsPanelShown = true
            recyclerView!!.scrollToPosition(scrollPosition)
        }

        if (!comments.isNullOrEmpty()) {
            setChatLastViewedCommentId(articleId!!, (comments!![comments!!.size - 1] as Comment).id)
        }
        initialLoadPending = true
    }

    /**
     * Handles a full load or a load of earlier items (isLoadMore). A null list shows the retry
     * view, and an empty one shows the empty state. It sets the closed-chat or input panels,
     * adopts the new list and finds the first unread item. It then applies complaints and blocks,
     * picks a scroll target, records the newest item as last viewed after a full load, and calls
     * loadNextPage.
     */
    fun onEventMainThread(event: IncomeCommentsResult) {
        if (event.comments == null) {
            repeatView?.visibility = View.VISIBLE
            recyclerView?.visibility = View.INVISIBLE
        } else {
            if (event.comments?.size == 0) {
                repeatView?.visibility = View.VISIBLE
                repeatView?.displayCommentsEmpty()
                recyclerView?.visibility = View.INVISIBLE
            } else {
                recyclerView?.visibility = View.VISIBLE
                repeatView?.visibility = View.GONE
            }
            var firstUnreadPosition = -1
            val chatLastViewedCommentId = getChatLastViewedCommentId(articleId!!)
            var leftPosition = 0
            var topCommentId = ""

            // For earlier items, the id of the top visible comment is saved before the list is
            // replaced, skipping a NextPageComment marker, so that comment can be kept on top
            // afterwards.
            if (!comments.isNullOrEmpty() && event.isLoadMore) {
                leftPosition = (recyclerView!!.layoutManager as LinearLayoutManager?)!!.findFirstVisibleItemPosition()
                if (comments!![leftPosition] is NextPageComment) leftPosition += 1
                val topComment = comments!![leftPosition] as Comment
                if (topComment.id != null) {
                    topCommentId = topComment.id
                }
            }

            if (!event.isCommentingOpen) {
                chatClosedLayout!!.visibility = View.VISIBLE
                loginLayout!!.visibility = View.INVISIBLE
                sendMessageLayout!!.visibility = View.INVISIBLE
                sendMessageButton!!.visibility = View.INVISIBLE
            } else {
                chatClosedLayout!!.visibility = View.INVISIBLE
                updateInputVisibility()
            }

            adapter!!.setCommentingOpen(event.isCommentingOpen)

            comments = event.comments
            // The item after the last viewed id is the first unread one, and it is highlighted and
            // counted. With 30 items and the last viewed at index 24, the first unread is 25 and
            // the badge shows 5. If the last viewed item is the final one, nothing is marked.
            if (!comments.isNullOrEmpty() && !event.isLoadMore) {
                var index = 0
                for (comment in comments!!) {
                    if (comment is Comment && comment.id == chatLastViewedCommentId) {
                        if (index < comments!!.size - 1) {
                            firstUnreadPosition = index + 1
                            val firstUnreadComment = comments!![firstUnreadPosition] as Comment
                            adapter!!.highlightComment(firstUnreadComment.id)
                            val newMessages = comments!!.size - firstUnreadPosition
                            if (newMessages > 0) {
                                newMessagesCount = newMessages
                                newMessagesLayout!!.visibility = View.VISIBLE
                                newMessagesTextView!!.text =
                                    if (newMessages < 100) newMessages.toString() else "99+"
                            }
                        }
                        break
                    }
                    index++
                }
            }

            applyComplaints()
            applyBlockedUsers()

            // Scroll target for a full load, in order of precedence. A requested CommentId is used
            // if it is in the list; otherwise the target is the bottom while LoadCommentTask
            // fetches that comment. Without a request, the first unread item is used, then the
            // last item. The requested id is cleared in either case.
            if (comments!!.size > 0 && !event.isLoadMore) {
                if (commentIdToOpen != null && !TextUtils.isEmpty(commentIdToOpen)) {
                    var found = false
                    var scrollToPosition = 0
                    for (comment in comments!!) {
                        if (comment is Comment && comment.id == commentIdToOpen) {
                            leftPosition = scrollToPosition
                            found = true
                            break
                        }
                        scrollToPosition++
                    }
                    if (!found) {
                        leftPosition = comments!!.size - 1
                        LoadCommentTask(AuthHelper.getIssuer(), articleId!!, commentIdToOpen!!, true)
                            .executeOnThreadCustomExecutor("")
                    }
                    commentIdToOpen = null
                } else if (firstUnreadPosition >= 0) {
                    leftPosition = firstUnreadPosition
                } else {
                    leftPosition = comments!!.size - 1
                }
            } else if (comments!!.size > 0 && event.isLoadMore && topCommentId != null) {
                var i = 0
                for (comment in comments!!) {
                    if (comment is Comment && comment.id == topCommentId) {
                        leftPosition = i
                        break
                    }
                    i++
                }
            }

            if (!comments.isNullOrEmpty() && !event.isLoadMore) {
                setChatLastViewedCommentId(articleId!!, (comments!![comments!!.size - 1] as Comment).id)
            }

            recyclerView!!.scrollToPosition(leftPosition)
            loadNextPage()
        }
    }

    /**
     * A successful single-comment result carrying the dialog flag opens the comment view. A failed
     * one carrying the flag opens the error view on 404. Exceptions while reading the first
     * comment, such as from an empty list, are swallowed.
     */
    fun onEventMainThread(event: SingleCommentResult) {
        if (event.isSuccessful) {
            try {
                val comment = event.comments?.get(0)
                if (comment != null) {
                    if (event.needToShowDialog()) {
                        SingleCommentViewOpenedEvent(comment).post()
                    } else {
                        if (comment.moderationStatusId == statusApproved ||
                            comment.moderationStatusId == statusRejected) {
                            val commentId = comment.id
                            val moderationReplied = prefs()["moderation_chat_message_ids$articleId", ""]!!
                            val repliedIdsArray = moderationReplied.split(",".toRegex()).toTypedArray()
                            for (repliedId in repliedIdsArray) {
                                if (repliedId.isNotEmpty()) {
                                    if (repliedId == commentId) {
                                        return
                                    }
                                }
                            }
                            return
                        }
                    }
                }
            } catch (ignored: Exception) {
            }
        } else if (event.needToShowDialog()) {
            if (event.errorCode != null && event.errorCode.toInt() == HttpURLConnection.HTTP_NOT_FOUND) {
                SingleCommentErrorViewOpenedEvent().post()
            }
        }
    }

    /**
     * If marking messages as read fails with 403, the ban notice is shown; other outcomes are
     * ignored.
     */
    fun onEventMainThread(event: ChatMessagesReadResult) {
        if (!event.isSuccessful) {
            if (event.errorCode != null && event.errorCode.toInt() == HttpURLConnection.HTTP_FORBIDDEN) {
                showBanLayout()
            }
        }
    }

    /**
     * Opens the settings screen with a fixed request code; openSettingsForEmail differs only in
     * the code it passes.
     */
    private fun openSettingsForLogin() {
        BestSettingsActivity.runBestSettingsActivity(requireActivity(), 1027)
    }

    private fun openSettingsForEmail() {
        BestSettingsActivity.runBestSettingsActivity(requireActivity(), 1028)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
    }

    companion object {
        /**
         * Distance in pixels compared with scrollDistance in onScrolled, shared by all instances.
         */
        private val scrollThreshold: Int? = 400
    }
}
