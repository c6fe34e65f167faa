/*
 * Runs an article's comment chat: it loads the list on a background thread, shows it in a
 * RecyclerView and lets a signed-in user send, reply to, resend, delete, react to, block and
 * report comments. View listeners start work directly, and results come back through EventBus
 * onEventMainThread handlers. All handlers share the mutable comments list: they replace elements
 * by index, mirror each change to CommentsRepository and hand the list to the adapter. Blocked and
 * reported ids are kept as comma-separated strings and reapplied to every full list. onCreateView
 * must run first, since it registers with EventBus and binds every view; onDestroyView
 * unregisters.
 */
package com

import de.greenrobot.event.EventBus
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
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

import com.google.android.material.textfield.TextInputEditText

import org.koin.core.context.GlobalContext

import ru.belrolia.inosmi.ui.view.ProgressView
import ru.belrolia.reader5.ui.utils.isVisible
import ru.belrolia.reader.R
import ru.belrolia.reader4.ReaderApp
import ru.belrolia.reader4.data.comment.ChatComment
import ru.belrolia.reader4.data.comment.Comment
import ru.belrolia.reader4.data.comment.CommentState
import ru.belrolia.reader4.data.comment.CommentState.COMMENT_BLOCK
import ru.belrolia.reader4.data.comment.CommentState.COMMENT_BLOCK_USER
import ru.belrolia.reader4.data.comment.CommentState.COMMENT_COMPLAIN
import ru.belrolia.reader4.data.comment.CommentState.SENDING
import ru.belrolia.reader4.data.comment.CommentState.SEND_ERROR
import ru.belrolia.reader4.data.comment.CommentState.SEND_OK
import ru.belrolia.reader4.data.comment.IComment
import ru.belrolia.reader4.data.comment.NextPageComment
import ru.belrolia.reader4.data.comment.User
import ru.belrolia.reader4.event.CommentBlockContent
import ru.belrolia.reader4.event.CommentBlockUser
import ru.belrolia.reader4.event.CommentComplain
import ru.belrolia.reader4.event.CommentReactionsPanelShow
import ru.belrolia.reader4.event.CommentUserComplain
import ru.belrolia.reader4.event.CommentsBottomSheetDialogShow
import ru.belrolia.reader4.event.comments.AddCommentResult
import ru.belrolia.reader4.event.comments.BlockCommentResult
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
import ru.belrolia.reader4.event.comments.ReportCommentUserResult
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
import ru.belrolia.reader5.dialog.ChatCommentsBottomSheetDialogBlockedUser
import ru.belrolia.reader5.dialog.ChatCommentsBottomSheetDialogOwn
import ru.belrolia.reader5.listener.CaptionChangedImpl
import ru.belrolia.reader5.listener.ReactionsViewOnTouchListenerImpl
import ru.belrolia.reader5.settings.BestSettingsActivity
import ru.belrolia.reader5.ui.view.TryToReloadView
import ru.belrolia.reader5.util.DateTimeHelperKt
import ru.belrolia.reader4.fragment.CommentsLinkSpan
import ru.belrolia.riadata.settings.di.internal.RiaBestPrefs
import ru.belrolia.riadata.settings.di.modules.*

class CommentsFragment : BaseFragment(){

    private lateinit var progressView: ProgressView
    private lateinit var loginLayout: RelativeLayout
    lateinit var loginTextView: TextView
    private lateinit var reactionsLayout: ConstraintLayout
    private lateinit var reactionsView: ReactionsView
    private lateinit var likeImage: ImageView
    private lateinit var hahaImage: ImageView
    private lateinit var wowImage: ImageView
    private lateinit var dislikeImage: ImageView
    private lateinit var sadImage: ImageView
    private lateinit var angryImage: ImageView
    // Running sum of the negated vertical scroll deltas since the last reset. Scrolling up reports
    // a negative dy, so it makes this grow: after 500 px of upward scroll it is 500, which is past
    // SCROLL_SHOW_DISTANCE. resetScrollButton sets it back to 0.
    private var scrollY: Int = 0
    // The same negated-delta sum, restarted at 0 each time the reactions panel is shown.
    // onScrolled closes the panel once its absolute value passes scrollThreshold.
    private var reactionsOffset = 0
    // True while the scroll logic has shown the scroll-to-bottom button, so the show branch and
    // the hide branch each fire once per crossing.
    private var showScrollDown: Boolean = false
    // Set by a site_user_ban notification and used up when the warning view closes, at which point
    // the ban layout is shown.
    private var bannedByModeration: Boolean = false
    // Tracks whether the toolbar shadow is visible, so onScrolled changes its visibility only when
    // the state flips.
    private var showNewMessages: Boolean = false
    private var tryReloadView: TryToReloadView? = null
    // True while the reactions panel is open. While it is set, swipe handling is detached from the
    // list.
    private var reactionsPanelShown = false
    private lateinit var banTextView: TextView
    private lateinit var banWriteTextView: TextView
    private lateinit var banLayout: RelativeLayout
    private lateinit var chatClosedTextView: TextView
    private lateinit var chatClosedTitleView: TextView
    private lateinit var chatClosedLayout: RelativeLayout
    private lateinit var sendMessageLayout: RelativeLayout
    private lateinit var messageEditText: TextInputEditText
    private lateinit var replyMessageLayout: RelativeLayout
    private var sendMessageButton: Button? = null
    private lateinit var commentsListImageView: ImageView
    private lateinit var newMessagesLayout: RelativeLayout
    private lateinit var newMessagesText: TextView
    // Unread count shown in the new-messages badge. onScrolled only lets it shrink, and each
    // incoming comment raises it by one.
    private var newMessagesCount: Int = 0
    private lateinit var commentsRecyclerView: RecyclerView
    // The list the adapter shows, mixing Comment items with NextPageComment placeholders. It stays
    // null until a full load result or an incoming comment result replaces it. Handlers replace
    // elements in place by index, which keeps positions stable while they loop.
    private var comments: ArrayList<IComment>? = null
    private lateinit var replyMessageText: TextView
    private var commentsAdapter: ArticleCommentsAdapter? = null
    private var articleId: String? = null
    private lateinit var replyUserNameView: TextView
    // Issuer taken from the arguments. It keys repository updates and most tasks, while loading,
    // sending and retrying use AuthChecker.getIssuer() instead.
    private var issuer: String? = null
    // Comment to scroll to after the first full load. It is cleared once that load has been
    // handled and is not written to the saved state.
    private var targetCommentId: String? = null
    private lateinit var replyCloseButton: Button
    private lateinit var layoutManager: LinearLayoutManager
    private var itemTouchHelper: ItemTouchHelper? = null
    private var toolbarShadow: ImageView? = null
    // Id of the comment being replied to, or null when not replying. It adds the reply bar height
    // to the list's bottom margin and is passed to SendCommentTask as the reply target.
    private var replyToCommentId: String? = null
    private lateinit var notEmailTextView: TextView
    private lateinit var notEmailMailTextView: TextView
    private lateinit var notEmailLayout: RelativeLayout

    // Moderation status strings written into the rebuilt Comment copies. The approved and rejected
    // values are also what SingleCommentResult compares against.
    val statusPending = "pending"
    val statusApproved = "approved"
    val statusRejected = "rejected"
    // Number of reaction slots wired to touch listeners in onCreateView, at indexes 0 through 5.
    val reactionCount = 6
    // Absolute accumulated dy after which an open reactions panel closes. For example, scrolls of
    // 30, 30 and 20 sum to -80, so the panel closes on the third scroll.
    var scrollThreshold = 70
    // Set to false once retryLastComment starts a RetryCommentTask, which blocks another one until
    // IncomingChatCommentResult sets it true again.
    private var canLoadMore = true
    // Local id of a comment that is still being sent
    val tempCommentId = "12345"

    companion object {
        /**
         * scrollY must rise past this value before the scroll-to-bottom button appears, and fall
         * back under it before the button can hide.
         */
        const val SCROLL_SHOW_DISTANCE = 400
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
    // Inflates the layout and binds every view. It then reads ArticleId, Issuer and an optional
    // CommentId from the saved state or the arguments and starts the load. When either id is
    // missing, or there is no bundle at all, it hides the progress indicator and returns early, so
    // the draft restore, the analytics event and the reply margins below are skipped.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The check keeps a second onCreateView on the same instance from registering the fragment
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        val view = inflater.inflate(R.layout.fragment_comments, container, false)

        progressView = view.findViewById(R.id.fragment_comments_progress_view)
        loginLayout = view.findViewById(R.id.login_layout)
        loginTextView = view.findViewById(R.id.login_text_view)

        loginTextView.applyScaledFont(R.style.chat_login_layout)
        // Must run after loginTextView is bound, since it writes the login prompt's text and link
        // handling into that view.
        showAuthorizeText()
        banLayout = view.findViewById(R.id.ban_layout)

        banTextView = view.findViewById(R.id.ban_text_view)


        banTextView.applyScaledFont(R.style.chat_ban_layout)

        banWriteTextView = view.findViewById(R.id.ban_write_text_view)

        banWriteTextView.applyScaledFont(R.style.chat_ban_layout)

        onAuthStateChanged()

        notEmailLayout = view.findViewById(R.id.not_email_layout)

        notEmailTextView = view.findViewById(R.id.not_email_text_view)

        notEmailTextView.applyScaledFont(R.style.chat_not_email_layout)

        notEmailMailTextView = view.findViewById(R.id.not_email_mail_text_view)

        notEmailMailTextView.applyScaledFont(R.style.chat_not_email_mail_layout)

        tryReloadView = view.findViewById<TryToReloadView>(R.id.articlesListRepeat)
        // The retry view is looked up as nullable and wired only when found. It stays hidden until
        // a load result calls for it.
        if (tryReloadView != null) {
            tryReloadView!!.setTryReloadClickListener { onRetryClick(it) }
            tryReloadView!!.setVisibility(View.GONE)
        }

        chatClosedLayout = view.findViewById(R.id.chat_closed_layout)

        chatClosedTitleView = view.findViewById(R.id.chat_closed_title_view)

        chatClosedTitleView.applyScaledFont(R.style.chat_closed_layout)

        chatClosedTextView = view.findViewById(R.id.chat_closed_text_view)

        chatClosedTextView.applyScaledFont(R.style.chat_closed_layout)

        likeImage = view.findViewById(R.id.item_comment_reaction_like_text_view)
        hahaImage = view.findViewById(R.id.item_comment_reaction_haha_text_view)
        wowImage = view.findViewById(R.id.item_comment_reaction_wow_text_view)
        sadImage = view.findViewById(R.id.item_comment_reaction_sad_text_view)
        angryImage = view.findViewById(R.id.item_comment_reaction_angry_text_view)
        dislikeImage = view.findViewById(R.id.item_comment_reaction_dislike_text_view)

        // One caption listener is shared by all six touch listeners, so every reaction slot
        // reports to the same six caption images.
        val impl = CaptionChangedImpl()
        impl.setCaptionViewLike(likeImage)
        impl.setCaptionViewAmazing(wowImage)
        impl.setCaptionViewSmile(hahaImage)
        impl.setCaptionViewSad(sadImage)
        impl.setCaptionViewAngry(angryImage)
        impl.setCaptionViewDislike(dislikeImage)

        reactionsLayout = view.findViewById(R.id.item_comment_reactions_layout)
        reactionsView = view.findViewById(R.id.item_comment_reactions_view)

        // Each slot gets its own touch listener instance, registered under its index from 0 to
        // reactionCount - 1.
        for (i in 0 until reactionCount) {
            val touchListener = ReactionsViewOnTouchListenerImpl()
            touchListener.setOnCaptionChangedListener(impl)
            reactionsView.setTouchListener(touchListener, i)
        }

        newMessagesLayout = view.findViewById(R.id.comments_new_messages_layout)

        newMessagesText = view.findViewById(R.id.comments_new_messages_text_view)

        newMessagesLayout.setOnClickListener { onNewMessagesClick(it) }

        sendMessageLayout = view.findViewById(R.id.send_message_layout)
        messageEditText = view.findViewById(R.id.message_edit_text)
        messageEditText.setHint(R.string.article_chat_send_view_placeholder)

        messageEditText.applyScaledFont(R.style.chat_send_message_edit)

        sendMessageButton = view.findViewById(R.id.send_message_button)
        sendMessageButton!!.setOnClickListener { onSendClick(it) }
        messageEditText.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // After every edit, it remeasures the list margin, toggles the send button and stores
            // the text as this article's draft. When the box is empty, it clears the stored draft
            // instead. Calls to setText from code, such as the draft restore below and the
            // clearing after a successful send, also land here.
            override fun afterTextChanged(s: Editable?) {
                updateReplyMargins()
                updateSendButtonState()
                // Precondition: articleId is non-null whenever the text changes, because it is
                // dereferenced with !!. The draft is keyed by article id.
                if (articleId!!.isNotEmpty()) {
                    if (messageEditText.text!!.toString().isNotEmpty()) {
                        ChatDraftStore.saveDraft(articleId!!, messageEditText.text!!.toString())
                    } else {
                        // The draft is saved through ChatDraftStore but cleared through the
                        // RiaBestPrefs instance fetched from Koin's global context.
                        val preferences: RiaBestPrefs = GlobalContext.get().get()
                        preferences.cleanChatDraftMessageText(articleId)
                    }
                }
            }
        })

        // Starts outside reply mode, so updateReplyMargins adds no reply height until
        // ReplyCommentResult sets an id.
        replyToCommentId = null
        replyMessageLayout = view.findViewById(R.id.reply_message_layout)
        replyUserNameView = view.findViewById(R.id.reply_message_user_name)

        replyUserNameView.applyScaledFont(R.style.chat_item_parent_user_name)

        replyMessageText = view.findViewById(R.id.reply_message_text)
        
        replyMessageText.applyScaledFont(R.style.chat_item_parent_body)

        replyCloseButton = view.findViewById(R.id.reply_message_close_button)
        replyCloseButton.setOnClickListener { onReplyCloseClick(it) }

        toolbarShadow = view.findViewById(R.id.toolbar_shadow)

        commentsRecyclerView = view.findViewById(R.id.fragment_comments_list)
        commentsRecyclerView.setHasFixedSize(true)
        layoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false)
        commentsRecyclerView.layoutManager = layoutManager
        // The adapter is created before setupItemTouchHelper runs; that method returns without
        // attaching anything if the adapter is null.
        commentsAdapter = ArticleCommentsAdapter(activity)
        commentsRecyclerView.adapter = commentsAdapter
        // Scroll listener that uses each event's dy to drive four things: closing the reactions
        // panel, the toolbar shadow, the unread badge count and the scroll-to-bottom button.
        commentsRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, scrollState: Int) {
                super.onScrollStateChanged(recyclerView, scrollState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // While the reactions panel is open, scrolling moves the list underneath it. Once
                // the accumulated offset passes scrollThreshold, the panel is hidden and swipe
                // handling is reattached, because opening the panel detached it.
                if (reactionsPanelShown) {
                    reactionsOffset -= dy
                    if (Math.abs(reactionsOffset) > scrollThreshold) {
                        reactionsLayout.visibility = View.GONE
                        reactionsPanelShown = false
                        itemTouchHelper!!.attachToRecyclerView(commentsRecyclerView)
                    }
                }

                // Negated so that upward scrolling, which reports a negative dy, increases
                // scrollY.
                scrollY -= dy

                if (layoutManager.findLastCompletelyVisibleItemPosition() < comments!!.size) {
                    if (!showNewMessages) {
                        showNewMessages = true
                        toolbarShadow!!.visibility = View.VISIBLE
                    }
                }
                // When the first item is fully visible the list is at its top, so the shadow is
                // hidden.
                if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    if (showNewMessages) {
                        showNewMessages = false
                        toolbarShadow!!.visibility = View.GONE
                    }
                }
                // While the badge is up, unread comments are recounted from the last fully visible
                // item. With 50 items and item 44 fully visible, unread is 50 - 44 - 1 = 5. The
                // badge only moves down to that count, never up, and it hides once the last item
                // is fully visible.
                if (newMessagesLayout.isVisible) {
                    val lastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                    if (lastItemPosition > 0) {
                        val unreadCommentCount = comments!!.size - lastItemPosition - 1
                        if (newMessagesCount >= unreadCommentCount) {
                            newMessagesCount = unreadCommentCount
                            // Counts of 100 or more are shown as 99+.
                            newMessagesText.text = if (unreadCommentCount < 100) unreadCommentCount.toString() else "99+"
                            if (lastItemPosition >= comments!!.size - 1) {
                                newMessagesLayout.visibility = View.GONE
                            }
                        }
                    }
                }
                // Shows the scroll-to-bottom button while scrolling up beyond
                // SCROLL_SHOW_DISTANCE, unless the new-messages badge is already visible.
                if (scrollY > SCROLL_SHOW_DISTANCE) {
                    if (dy < 0 && !showScrollDown) {
                        if (!newMessagesLayout.isVisible) {
                            showScrollDown = true
                            commentsListImageView.visibility = View.VISIBLE
                        }
                    }
                }

                // Hides the button again when scrolling down brings scrollY back under the
                // distance. INVISIBLE keeps the button's space in the layout.
                if (scrollY < SCROLL_SHOW_DISTANCE) {
                    if (dy > 0 && showScrollDown) {
                        if (!newMessagesLayout.isVisible) {
                            showScrollDown = false
                            commentsListImageView.visibility = View.INVISIBLE
                        }
                    }
                }
            }
        })
        // Bound after the scroll listener is added; the listener reads this field only inside
        // onScrolled.
        commentsListImageView = view.findViewById(R.id.comments_list_image_view)
        commentsListImageView.setOnClickListener { onCommentsListClick(it) }

        // Chooses between the login prompt and the input bar from the stored token. The !! inside
        // requires AuthTokenStore.getToken() to return non-null.
        updateInputVisibility()

        // Needs both commentsAdapter and commentsRecyclerView, so it runs after both are set.
        setupItemTouchHelper()

        // Saved state takes priority over the arguments. onSaveInstanceState stores only ArticleId
        // and Issuer, so CommentId, and with it the jump to a target comment, can come only from
        // the arguments.
        val bundle = savedInstanceState ?: arguments
        if (bundle != null) {

            articleId = bundle.getString("ArticleId")
            issuer = bundle.getString("Issuer")

            // Both ids are required to load. Without them, the progress indicator is hidden and
            // nothing is fetched.
            if (TextUtils.isEmpty(issuer) || TextUtils.isEmpty(articleId)) {
                ShowHideProgressCommentsList(false).post()
                return view
            }

            if (!TextUtils.isEmpty(bundle.getString("CommentId"))) {
                targetCommentId = bundle.getString("CommentId")
            }

            // Posted as an event; the ShowHideProgressCommentsList handler below shows the
            // progress view when the event is delivered to it.
            ShowHideProgressCommentsList(true).post()

            commentsAdapter!!.setPageTitle(articleId)
            commentsAdapter!!.setPageUrl(issuer)
            // Both values are non-empty here because of the check above. The fetch itself runs on
            // a new thread.
            loadCommentsAsync(issuer!!, articleId!!)
        } else {
            ShowHideProgressCommentsList(false).post()
            return view
        }

        val preferences: RiaBestPrefs = GlobalContext.get().get()

        // Restores this article's unsent draft. setText also runs the text watcher, which saves
        // the same text back and enables the send button.
        val draft = preferences.getChatDraftMessageText(articleId!!)

        if (draft.isNotEmpty()) {
            messageEditText.setText(draft)
        }

        // Records one Open action for the chat screen each time onCreateView gets this far.
        val builder = AnalyticsEvent
                .Builder()
                .put("Action", "Open")
        Analytics.get().sendEvent(ReaderApp.getInstance(), "ChatScreen", builder.build())

        // Called last, so the margin accounts for whichever bottom panel updateInputVisibility
        // made visible.
        updateReplyMargins()
        return view
    }

    // Unregisters from EventBus before the view is torn down, so no later event handler touches
    // views of a destroyed hierarchy. It then calls release on the adapter.
    override fun onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        commentsAdapter?.release()
        super.onDestroyView()
    }

    // Restyling only refreshes the send button state, and only when the fragment is active and the
    // adapter exists.
    fun onEventMainThread(evt: DoResetStyle) {
        if (isFragmentActive && commentsAdapter != null) {
            refreshUi()
        }
    }

    override fun onPause() {
        super.onPause()
    }

    // Recomputes the send button's enabled state and drawable on every resume.
    override fun onResume() {
        super.onResume()
        refreshUi()
    }

    // Only the two ids are saved. The comment list comes from the next load.
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("ArticleId", articleId)
        outState.putString("Issuer", issuer)
    }

    fun attemptLogin() {
        onLoginRequired()
    }

    // Attaches swipe handling with no drag directions and left swipes only, passing the adapter to
    // CommentTouchCallback. Returns without attaching when the adapter does not exist yet. The
    // helper is detached while the reactions panel is open and reattached afterwards.
    fun setupItemTouchHelper() {
        val adapter = commentsAdapter ?: return
        val callback = CommentTouchCallback(0, ItemTouchHelper.LEFT, adapter)
        itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper!!.attachToRecyclerView(commentsRecyclerView)
    }

    // Hides the scroll-to-bottom button and zeroes the scroll sum, so the button needs another
    // SCROLL_SHOW_DISTANCE of upward scroll to reappear.
    private fun resetScrollButton() {
        commentsListImageView.visibility = View.INVISIBLE
        showScrollDown = false
        scrollY = 0
    }

    // Starts a RetryCommentTask anchored at the last list item; it is called after each handled
    // list result. It needs canLoadMore to be set, a non-empty list and a non-null, non-empty
    // token. It clears canLoadMore, so repeated loads do not stack tasks until an incoming comment
    // result resets the flag.
    private fun retryLastComment() {
        if (!canLoadMore) return
        if (comments!!.size == 0) return
        val token = AuthTokenStore.getToken()
        if (token != null) {
            if (token.isEmpty()) {
                return
            }
            // The last item is cast to Comment, so this expects the list to end with a Comment
            // rather than a NextPageComment.
            val lastComment = comments!![comments!!.size - 1] as Comment
            val commentId: String?

            val commentDate = if (lastComment.id != null) {
                commentId = lastComment.id
                lastComment.publishedAt!!.toFloat().toLong()
            } else {
                commentId = null
                (-1).toLong()
            }

            val retryCommentTask = RetryCommentTask(token, AuthChecker.getIssuer(),
                    articleId!!, commentId, commentDate)

            retryCommentTask.executeOnThreadCustomExecutor("")

            canLoadMore = false
        }
    }

    fun onAuthStateChanged() {}

    // Builds the login prompt from an HTML string resource and replaces every URLSpan with a
    // CommentsLinkSpan that holds a reference to this fragment, so link taps go to
    // CommentsLinkSpan.
    private fun showAuthorizeText() {

        val link = HtmlCompat.fromHtml(
            resources.getString(R.string.article_chat_should_authorize_text),
            0
        )

        val spannableBuilder = SpannableStringBuilder(link)
        val urls = spannableBuilder.getSpans(0, link.length, URLSpan::class.java)

        for (urlSpan in urls) {
            replaceUrlSpan(spannableBuilder, urlSpan)
        }

        loginTextView.setText(spannableBuilder)
        // LinkMovementMethod makes the clickable spans respond to taps, and the transparent
        // highlight color removes the pressed color.
        loginTextView.setMovementMethod(LinkMovementMethod.getInstance())
        loginTextView.setHighlightColor(Color.TRANSPARENT)
    }

    // The ban layout replaces both the login prompt and the input bar. INVISIBLE keeps their space
    // in the layout.
    private fun showBanState() {
        banLayout.visibility = View.VISIBLE
        loginLayout.visibility = View.INVISIBLE
        sendMessageLayout.visibility = View.INVISIBLE
        sendMessageButton!!.visibility = View.INVISIBLE
    }

    fun onLoginRequired() {}

    // The links of the login prompt (CommentsLinkSpan): log in, or register.
    fun openLoginSettings() = BestSettingsActivity.runBestSettingsActivity(requireActivity(), BestSettingsActivity.REQUEST_SIGN_IN)

    fun openEmailSettings() = BestSettingsActivity.runBestSettingsActivity(requireActivity(), BestSettingsActivity.REQUEST_SIGN_UP)
    fun onSignedIn() {}
    fun onCommentingClosed() {}

    // Starts loadComments on a new thread when both ids are non-empty and AuthChecker has an
    // issuer. Otherwise it only hides the progress indicator, so no result event follows.
    private fun loadCommentsAsync(issuer: String, articleId: String) {
        if (!TextUtils.isEmpty(issuer) && !TextUtils.isEmpty(articleId) && AuthChecker.getIssuer() != null) {
            Thread(Runnable { loadComments(articleId) }).start()
        } else ShowHideProgressCommentsList(false).post()
    }

    // Runs off the main thread. It fetches the list with a null third argument, and when the list
    // is non-empty it calls sleepEstimateTime with 1000 ms and the start time. It then posts the
    // progress hide and an IncomeCommentsResult with the commenting-open flag and the list, which
    // the main-thread handler below handles.
    fun loadComments(articleId: String) {
        val elapsed = System.currentTimeMillis()
        val comments = CommentsRepository.fetchComments(AuthChecker.getIssuer(), articleId, null)
        val list = comments.comments
        if (!list.isEmpty()) {
            DateTimeHelperKt.sleepEstimateTime(1000L, elapsed)
        }

        ShowHideProgressCommentsList(false).post()
        IncomeCommentsResult(false, comments.isCommentingOpen, list).post()
    }

    // A non-empty token shows the input bar and calls onSignedIn; an empty token shows the login
    // prompt. A null token throws at the !!.
    private fun updateInputVisibility() {
        val token = AuthTokenStore.getToken()!!
        if (token.isNotEmpty()) {
            loginLayout.visibility = View.INVISIBLE
            sendMessageLayout.visibility = View.VISIBLE
            sendMessageButton!!.visibility = View.VISIBLE
            onSignedIn()
        } else {
            loginLayout.visibility = View.VISIBLE
            sendMessageLayout.visibility = View.INVISIBLE
            sendMessageButton!!.visibility = View.INVISIBLE
        }
    }

    // The button is enabled exactly when the box holds at least one character, and its background
    // drawable matches that state. Nothing happens while sendMessageButton is null.
    private fun updateSendButtonState() {
        sendMessageButton?.let {
            val hasText = messageEditText.text!!.isNotEmpty()
            it.isEnabled = hasText
            it.background = if (it.isEnabled) {
                requireContext().resources.getDrawable(R.drawable.send_message)
            } else {
                requireContext().resources.getDrawable(R.drawable.send_message_disabled_white)
            }
        }
    }

    // Sets the list's bottom margin to the height of the bottom panel that covers it. Login,
    // closed-chat and ban are checked in that order, and only the first visible one counts. A
    // visible not-email panel overrides all three. If none is visible, the
    // comment_list_bottom_margin dimension is used. In reply mode, the reply bar height is added
    // on top.
    private fun updateReplyMargins() {
        var margin = resources.getDimension(R.dimen.comment_list_bottom_margin).toInt()
        when {
            loginLayout.visibility == View.VISIBLE -> {
                // measure(0, 0) passes unspecified size specs in both directions, which gives the
                // panel's natural height even before layout.
                loginLayout.measure(0, 0)
                margin = loginLayout.measuredHeight
            }
            chatClosedLayout.visibility == View.VISIBLE -> {
                chatClosedLayout.measure(0, 0)
                margin = chatClosedLayout.measuredHeight
            }
            banLayout.visibility == View.VISIBLE -> {
                banLayout.measure(0, 0)
                margin = banLayout.measuredHeight
            }
        }
        if (notEmailLayout.visibility == View.VISIBLE) {
            notEmailLayout.measure(0, 0)
            margin = notEmailLayout.measuredHeight
        }
        val layoutParams = commentsRecyclerView.layoutParams as RelativeLayout.LayoutParams
        layoutParams.bottomMargin = margin
        if (replyToCommentId != null) {
            layoutParams.bottomMargin += resources.getDimension(R.dimen.comment_reply_layout_height).toInt()
        }
        commentsRecyclerView.layoutParams = layoutParams
    }

    private fun refreshUi() {
        updateSendButtonState()
    }

    // Reapplies this article's stored blocked comment ids. Each listed comment, and the parent
    // copy embedded in any reply to it, becomes a COMMENT_BLOCK copy whose body is the complaint
    // text. Every copy goes both into CommentsRepository and into the list at the same index, and
    // the adapter then gets the whole list once.
    private fun applyBlockedIds() {
        val chatBlockedIds = getChatBlockedIds(articleId)!!
        // Empty entries, which come from an empty stored string or a trailing comma, are skipped
        // by the isNotEmpty check below.
        val ids = chatBlockedIds.split(",".toRegex()).toTypedArray()
        for (id in ids) {
            if (id.isNotEmpty()) {
                // Replacing an element by index does not change an ArrayList's modification count,
                // so writing during the withIndex iteration does not throw.
                for ((index, comment) in comments!!.withIndex()) {
                    if (comment is Comment) {
                        if (comment.id == id) {
                            val action = Comment(id, true, comment.user,
                                    ReaderApp.getInstance().resources
                                            .getString(R.string.article_chat_complain_message_text),
                                    comment.publishedAt,
                                    comment.publishedAtMicroTime,
                                    comment.parent,
                                    statusPending,
                                    COMMENT_BLOCK
                            )

                            CommentsRepository.updateComment(issuer!!, articleId!!, action, id)
                            comments!![index] = action
                        }
                        // Replies keep their own body but get a blocked copy of their parent
                        // embedded in them.
                        if (comment.parent != null) {
                            if (comment.parent!!.id == id) {
                                val action = Comment(comment.parent!!.id, true, comment.parent!!.user,
                                        ReaderApp.getInstance().resources
                                                .getString(R.string.article_chat_complain_message_text),
                                        comment.parent!!.publishedAt,
                                        comment.parent!!.publishedAtMicroTime,
                                        comment.parent!!.parent,
                                        statusApproved,
                                        COMMENT_BLOCK
                                )
                                // comment.state ?: SEND_OK keeps the reply's own state and turns a
                                // null state into SEND_OK.
                                val parentAction = Comment(comment.id, true, comment.user,
                                        comment.body,
                                        comment.publishedAt,
                                        comment.publishedAtMicroTime,
                                        action,
                                        statusApproved,
                                        comment.state ?: SEND_OK
                                )

                                CommentsRepository.updateComment(issuer!!, articleId!!, parentAction, comment.id)
                                comments!![index] = parentAction
                            }
                        }
                    }
                }
            }
        }
        commentsAdapter!!.setData(comments!!)
        commentsAdapter!!.notifyDataSetChanged()
    }

    // Same pass as applyBlockedIds, but for reported comment ids and with COMMENT_COMPLAIN as the
    // state. The comment itself is marked pending, while its embedded parent copies are marked
    // approved.
    private fun applyComplainedIds() {
        val chatComplainIds = getChatComplainIds(articleId)!!
        val ids = chatComplainIds.split(",".toRegex()).toTypedArray()
        for (id in ids) {
            if (id.isNotEmpty()) {
                for ((index, comment) in comments!!.withIndex()) {
                    if (comment is Comment) {
                        if (comment.id == id) {
                            val action = Comment(id, true, comment.user,
                                    ReaderApp.getInstance().resources
                                            .getString(R.string.article_chat_complain_message_text),
                                    comment.publishedAt,
                                    comment.publishedAtMicroTime,
                                    comment.parent,
                                    statusPending,
                                    CommentState.COMMENT_COMPLAIN
                            )

                            CommentsRepository.updateComment(issuer!!, articleId!!, action, id)
                            comments!![index] = action
                        }
                        if (comment.parent != null) {
                            if (comment.parent!!.id == id) {
                                val action = Comment(comment.parent!!.id, true, comment.parent!!.user,
                                        ReaderApp.getInstance().resources
                                                .getString(R.string.article_chat_complain_message_text),
                                        comment.parent!!.publishedAt,
                                        comment.parent!!.publishedAtMicroTime,
                                        comment.parent!!.parent,
                                        statusApproved,
                                        CommentState.COMMENT_COMPLAIN
                                )
                                val parentAction = Comment(comment.id, true, comment.user,
                                        comment.body,
                                        comment.publishedAt,
                                        comment.publishedAtMicroTime,
                                        action,
                                        statusApproved,
                                        comment.state ?: SEND_OK
                                )

                                CommentsRepository.updateComment(issuer!!, articleId!!, parentAction, comment.id)
                                comments!![index] = parentAction
                            }
                        }
                    }
                }
            }
        }
        commentsAdapter!!.setData(comments!!)
        commentsAdapter!!.notifyDataSetChanged()
    }

    // Marks every comment whose author is in the reported-user list, and every parent copy by such
    // an author, as COMMENT_COMPLAIN with the complaint text. This list is not keyed by article.
    // Each Comment is expected to have a user, since user is dereferenced with !!.
    private fun applyComplainedUsers() {
        val chatComplainUserIds = getChatComplainUserIds()!!
        val complainUserIds = chatComplainUserIds.split(",".toRegex()).toTypedArray()
        for (id in complainUserIds) {
            if (id.isNotEmpty()) {
                for ((index, comment) in comments!!.withIndex()) {
                    if (comment is Comment) {
                        if (comment.user!!.id == id) {
                            val action = Comment(comment.id, true, comment.user,
                                    ReaderApp.getInstance().resources
                                            .getString(R.string.article_chat_complain_message_text),
                                    comment.publishedAt,
                                    comment.publishedAtMicroTime,
                                    comment.parent,
                                    statusPending,
                                    CommentState.COMMENT_COMPLAIN
                            )

                            CommentsRepository.updateComment(issuer!!, articleId!!, action, comment.id)
                            comments!![index] = action
                        }
                        if (comment.parent != null) {
                            if (comment.parent!!.user!!.id == id) {
                                val action = Comment(comment.parent!!.id, true, comment.parent!!.user,
                                        ReaderApp.getInstance().resources
                                                .getString(R.string.article_chat_complain_message_text),
                                        comment.parent!!.publishedAt,
                                        comment.parent!!.publishedAtMicroTime,
                                        comment.parent!!.parent,
                                        statusApproved,
                                        CommentState.COMMENT_COMPLAIN
                                )
                                val parentAction = Comment(comment.id, true, comment.user,
                                        comment.body,
                                        comment.publishedAt,
                                        comment.publishedAtMicroTime,
                                        action,
                                        statusApproved,
                                        comment.state ?: SEND_OK
                                )

                                CommentsRepository.updateComment(issuer!!, articleId!!, parentAction, comment.id)
                                comments!![index] = parentAction
                            }
                        }
                    }
                }
            }
        }
        commentsAdapter!!.setData(comments!!)
        commentsAdapter!!.notifyDataSetChanged()
    }

    // Marks comments by blocked users as COMMENT_BLOCK_USER but keeps their current body. It runs
    // last of the four passes, so its state wins over the earlier ones: a reported comment by a
    // blocked user keeps the complaint text as its body but ends as COMMENT_BLOCK_USER.
    private fun applyBlockedUsers() {
        val blockedUserIds = getBlockedUserIds()!!
        val userIds = blockedUserIds.split(",".toRegex()).toTypedArray()
        for (id in userIds) {
            if (id.isNotEmpty()) {
                for ((index, comment) in comments!!.withIndex()) {
                    if (comment is Comment) {
                        if (comment.user!!.id == id) {
                            val action = Comment(comment.id, true, comment.user,
                                comment.body,
                                comment.publishedAt,
                                comment.publishedAtMicroTime,
                                comment.parent,
                                statusApproved,
                                COMMENT_BLOCK_USER
                            )

                            CommentsRepository.updateComment(issuer!!, articleId!!, action, comment.id)
                            comments!![index] = action
                        }
                        if (comment.parent != null) {
                            if (comment.parent!!.user!!.id == id) {
                                val action = Comment(comment.parent!!.id, true, comment.parent!!.user,
                                        comment.parent!!.body,
                                        comment.parent!!.publishedAt,
                                        comment.parent!!.publishedAtMicroTime,
                                        comment.parent!!.parent,
                                        statusApproved,
                                        COMMENT_BLOCK_USER
                                )
                                val parentAction = Comment(comment.id, true, comment.user,
                                        comment.body,
                                        comment.publishedAt,
                                        comment.publishedAtMicroTime,
                                        action,
                                        statusApproved,
                                        (comments!![index] as Comment).state ?: SEND_OK
                                )

                                CommentsRepository.updateComment(issuer!!, articleId!!, parentAction, comment.id)
                                comments!![index] = parentAction
                            }
                        }
                    }
                }
            }
        }
        commentsAdapter!!.setData(comments!!)
        commentsAdapter!!.notifyDataSetChanged()
    }

    // Called on site_user_unban. It hides the ban layout, then shows the input bar for a non-empty
    // token or the login prompt otherwise.
    private fun updateBanVisibility() {
        banLayout.visibility = View.INVISIBLE
        val token = AuthTokenStore.getToken()
        if (token != null && token.isNotEmpty()) {
            sendMessageLayout.visibility = View.VISIBLE
            sendMessageButton!!.visibility = View.VISIBLE
        } else {
            loginLayout.visibility = View.VISIBLE
        }
    }

    // Copies the start, end and flags so the replacement span covers exactly the same text, then
    // removes the original span.
    private fun replaceUrlSpan(spannableBuilder: SpannableStringBuilder, urlSpan: URLSpan) {

        val spanStart = spannableBuilder.getSpanStart(urlSpan)
        val spanEnd = spannableBuilder.getSpanEnd(urlSpan)
        val flags = spannableBuilder.getSpanFlags(urlSpan)

        val clickableSpan = CommentsLinkSpan(urlSpan, this)
        spannableBuilder.setSpan(clickableSpan, spanStart, spanEnd, flags)
        spannableBuilder.removeSpan(urlSpan)
    }

    // Leaves reply mode: it clears the target id, hides the reply bar, lowers the scroll button
    // margin and recomputes the list margin without the reply height. The same LayoutParams object
    // is then set on both the scroll button and the new-messages badge.
    fun onReplyCloseClick(view: View?) {
        replyToCommentId = null
        replyMessageLayout.visibility = View.GONE
        val margin = resources.getDimension(R.dimen.comment_list_button_bottom_margin).toInt()
        val layoutParams = commentsListImageView.layoutParams as RelativeLayout.LayoutParams
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin,
                layoutParams.rightMargin, margin
        )
        commentsListImageView.layoutParams = layoutParams
        newMessagesLayout.layoutParams = layoutParams
        updateReplyMargins()
    }

    // Jumps to the last adapter item and resets the scroll sum, so the button stays hidden until
    // the user scrolls up far enough again.
    fun onCommentsListClick(view: View?) {
        resetScrollButton()
        commentsRecyclerView.scrollToPosition(commentsAdapter!!.itemCount - 1)
    }

    // Jumps to the last item; onScrolled hides the badge once that item is fully visible.
    fun onNewMessagesClick(view: View?) {
        commentsRecyclerView.scrollToPosition(commentsAdapter!!.itemCount - 1)
    }

    // Shows the progress indicator and reloads with the stored ids, which must both be non-null
    // here.
    private fun onRetryClick(view: View?) {
        ShowHideProgressCommentsList(true).post()
        loadCommentsAsync(issuer!!, articleId!!)
    }

    // With a non-empty token, sends the typed text; otherwise it calls onLoginRequired. If a
    // pending local comment already holds the same text, a toast is shown and nothing is sent.
    // Otherwise a local Comment with tempCommentId and the SENDING state is added to the
    // repository and the list before SendCommentTask runs. AddCommentResult later marks that
    // comment failed or clears the input.
    fun onSendClick(view: View?) {

        var comment: Comment? = null
        var hasDuplicate = false
        val token = AuthTokenStore.getToken()!!
        if (token.isNotEmpty()) {
            // Without a list, the local copy has nowhere to go, so sending is refused.
            if (comments == null) return
            val size = comments!!.size
            for (i in 0 until size) {
                val obj = comments!![i]
                // Exact class comparison skips NextPageComment items and any subclass of Comment.
                if (obj::class.java == Comment::class.java) {
                    val tempComment = obj as Comment
                    if (tempComment.id!! == tempCommentId) {
                        if (tempComment.body!! == messageEditText.text.toString()) {
                            Toast.makeText(context,
                                    ReaderApp.getInstance().resources.getString(R.string.comments_connection_error_try_later),
                                    Toast.LENGTH_SHORT
                            ).show()
                            hasDuplicate = true
                        }
                    }
                }
            }
            if (!hasDuplicate) {
                try {
                    // Hiding the keyboard is wrapped in a try so that a missing context does not
                    // stop the send; any exception is only printed.
                    val inputManager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputManager.hideSoftInputFromWindow(messageEditText.windowToken, 0)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }

                val userId = userAccountId()
                val userName = userAccountName()
                val userAvatar = userAccountAvatar()
                val replyComment: Comment?
                val localCommentId = this.tempCommentId

                val user = User(userId, true, userName, userAvatar)
                // Seconds since the epoch. For currentTime 1000, time becomes "1000" and ntime
                // becomes "1000.0000".
                val currentTime = System.currentTimeMillis() / 1000
                // The reply target is rebuilt from the text shown on the reply bar, with an empty
                // user id and placeholder timestamps.
                if (replyToCommentId != null) {
                    val replyUserName = User("", true, replyUserNameView.text.toString(), "")
                    val replyBody = replyMessageText.text.toString()
                    replyComment = Comment(replyToCommentId!!, true, replyUserName, replyBody, "0", "",
                            null, statusPending, SENDING)
                } else {
                    replyComment = null
                }
                // A ChatComment with only the article id and user id filled in is stored along
                // with the local comment.
                val chat = ChatComment("", "", "", articleId!!,
                        null, userId, null,
                        null, null, "", null,
                        null)
                val body = messageEditText.text.toString()
                val time = (currentTime).toString()
                val ntime = (currentTime).toString() + ".0000"

                comment = Comment(localCommentId, true, user,
                        body, time, ntime, replyComment, statusPending,
                        SENDING)
                CommentsRepository.addComment(issuer!!, chat, comment)
                comments!!.add(comment)
                // Passes the same list object, so the handler's list swap keeps this list and
                // scrolls to the new item.
                IncomingChatCommentResult(localCommentId, comments).post()
                ShowHideProgressCommentsList(true).post()

                // The text is read from the box again. replyToCommentId is sent as the reply
                // target and is not cleared until a successful AddCommentResult.
                val sendCommentTask = SendCommentTask(
                        token, AuthChecker.getIssuer(), articleId!!,
                        messageEditText.text.toString(), replyToCommentId
                )
                sendCommentTask.executeOnThreadCustomExecutor("")
            }
        } else {
            onLoginRequired()
        }
    }

    // Opens or closes the floating reactions panel for a comment. The panel's top padding is the
    // event's screen y minus the list's screen y: a comment at screen y 900 over a list starting
    // at 200 gives 700. Own comments subtract an extra dimension and align left; others align
    // right. Swipe handling is detached while the panel is open.
    fun onEventMainThread(evt: CommentReactionsPanelShow) {
        reactionsPanelShown = evt.show
        reactionsOffset = 0
        reactionsLayout.visibility = if (evt.show) View.VISIBLE else View.GONE
        if (evt.show) {
            val coordinates = IntArray(2)
            commentsRecyclerView.getLocationOnScreen(coordinates)
            val offsetY = coordinates[1]
            val ownUserId = userAccountId()
            val evtComment = evt.comment
            val user = evtComment.user!!
            val layoutParams = reactionsLayout.layoutParams as RelativeLayout.LayoutParams
            // Both alignment rules are removed first, so the panel does not keep the side from its
            // previous opening.
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT)
            if (user.id == ownUserId) {
                val padding = resources.getDimension(R.dimen.comment_own_emotions_reactions_layout_padding).toInt()
                reactionsLayout.setPadding(reactionsLayout.paddingLeft, evt.offsetY - offsetY - padding,
                    reactionsLayout.paddingRight, reactionsLayout.paddingBottom)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            } else {
                reactionsLayout.setPadding(reactionsLayout.paddingLeft, evt.offsetY - offsetY,
                    reactionsLayout.paddingRight, reactionsLayout.paddingBottom)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            }
            reactionsLayout.layoutParams = layoutParams

            // Reactions are bound only when the comment carries them.
            val bodyReactionsItem = evtComment.reactions
            if (bodyReactionsItem != null) {
                reactionsView.isFromPopularCommentsBlock = false
                reactionsView.bindReactions(bodyReactionsItem, AuthChecker.getIssuer(), articleId!!, evtComment.id)
            }
        }
        // Attaching to null detaches the helper, which stops swipes on items while the panel is
        // open.
        if (!reactionsPanelShown) {
            itemTouchHelper!!.attachToRecyclerView(commentsRecyclerView)
        } else {
            itemTouchHelper!!.attachToRecyclerView(null)
        }
    }

    // Handles moderation notifications by subtype. An unban restores the input. Profanity or a ban
    // hides the list and the input, and only a ban sets bannedByModeration, so that the ban layout
    // appears when the warning closes.
    fun onEventMainThread(evt: IncomingChatUserNotificationResult) {
        when (evt.subtype) {
            "site_user_unban" -> updateBanVisibility()
            "site_profanity", "site_user_ban" -> {
                if (evt.subtype == "site_user_ban") {
                    bannedByModeration = true
                }
                commentsRecyclerView.visibility = View.GONE
                loginLayout.visibility = View.INVISIBLE
                sendMessageLayout.visibility = View.INVISIBLE
                sendMessageButton!!.visibility = View.INVISIBLE
            }
        }
    }

    // Brings the list back after the warning. A non-empty token restores the input bar and then
    // switches to the ban layout if the warning was for a ban.
    fun onEventMainThread(evt: WarningBanViewClosedEvent) {
        commentsRecyclerView.visibility = View.VISIBLE
        val token = AuthTokenStore.getToken()
        if (token != null && token.isNotEmpty()) {
            sendMessageLayout.visibility = View.VISIBLE
            sendMessageButton!!.visibility = View.VISIBLE
            if (bannedByModeration) {
                showBanState()
                bannedByModeration = false
            }
        } else {
            loginLayout.visibility = View.VISIBLE
        }
    }

    // Picks the action sheet for a comment. It shows the own-comment sheet when the author is the
    // current account; otherwise the blocked-user sheet, then the blocked-comment sheet, then the
    // plain one. The blocked checks run only with a non-null token and a non-empty stored string.
    fun onEventMainThread(evt: CommentsBottomSheetDialogShow) {
        val userId = userAccountId()
        val evtComment = evt.comment
        val user = evtComment.user
        if (user != null && user.id == userId) {
            val chatCommentsBottomSheetDialogOwn = ChatCommentsBottomSheetDialogOwn()
            chatCommentsBottomSheetDialogOwn.show(parentFragmentManager, evt.comment,
                    evt.articleIssuer, articleId!!, ChatCommentsBottomSheetDialog.TAG)
        } else {
            var isUserBlocked = false
            val token = AuthTokenStore.getToken()
            val blockedUserIds = getBlockedUserIds()!!
            if (blockedUserIds.isNotEmpty() && token != null) {
                val userIds = blockedUserIds.split(",".toRegex()).toTypedArray()
                for (userBlockedId in userIds) {
                    if (userBlockedId == user!!.id) {
                        isUserBlocked = true
                        break
                    }
                }
            }
            if (isUserBlocked) {
                val chatCommentsBottomSheetDialogBlockedUser = ChatCommentsBottomSheetDialogBlockedUser()
                chatCommentsBottomSheetDialogBlockedUser.show(parentFragmentManager, evt.comment,
                        evt.articleIssuer, articleId!!, ChatCommentsBottomSheetDialog.TAG)
            } else {
                val chatBlockedIds = getChatBlockedIds(articleId)!!
                val comments = chatBlockedIds.split(",".toRegex()).toTypedArray()
                if (chatBlockedIds.isNotEmpty() && token != null) {
                    for (commentId in comments) {
                        if (commentId == evtComment.id) {
                            val chatCommentsBottomSheetDialogBlocked = ChatCommentsBottomSheetDialogBlocked()
                        chatCommentsBottomSheetDialogBlocked.show(parentFragmentManager, evtComment,
                        evt.articleIssuer, articleId!!, ChatCommentsBottomSheetDialog.TAG)
                        // Returns right after showing the blocked sheet, so the plain sheet below
                        // is not shown as well.
                        return
                        }
                    }
                }
                
                val chatCommentsBottomSheetDialog = ChatCommentsBottomSheetDialog()
                chatCommentsBottomSheetDialog.show(parentFragmentManager, evt.comment,
                        evt.articleIssuer, articleId!!, ChatCommentsBottomSheetDialog.TAG)
            }
        }
    }

    // Scrolls to the comment a reply points at and asks its view holder to highlight the body.
    // Positions count every item, placeholders included, so they match adapter positions. The
    // holder is looked up right after scrollToPosition, before the next layout pass, so an
    // off-screen target can give a null holder, and then nothing is highlighted.
    fun onEventMainThread(evt: ParentCommentTapResult) {
        if (comments == null || comments.isNullOrEmpty() || evt.parentComment == null) {
            return
        }
        val parentComment = evt.parentComment
        var position = 0
        for (comment in comments.orEmpty()) {
            // Compares runtime classes, so only items of the same class as the tapped parent are
            // compared by id.
            if (comment::class.java === parentComment!!::class.java) {
                val tempComment: Comment = comment as Comment
                if (tempComment.id == parentComment.id) {
                    val finalPosition = position
                    commentsRecyclerView.scrollToPosition(finalPosition)
                    val viewHolder = commentsRecyclerView.findViewHolderForAdapterPosition(finalPosition)
                    if (viewHolder is CommentViewHolder) viewHolder.highlightBody()
                    break
                }
            }
            ++position
        }
    }

    // Enters reply mode for the tapped comment. The first, third and fourth destructured
    // components are the id, author and body, which fill the reply bar. The scroll button margin
    // is raised to clear the bar, and the list margin is recomputed with the reply height.
    fun onEventMainThread(evt: ReplyCommentResult) {
        val comment = evt.comment ?: return
        val (id, _, user, body) = comment
        replyToCommentId = id
        replyUserNameView.text = user!!.nickname
        replyMessageText.text = body
        replyMessageLayout.visibility = View.VISIBLE

        val margin = resources.getDimension(R.dimen.comment_list_button_bottom_margin_with_reply).toInt()
        val layoutParams = commentsListImageView.layoutParams as RelativeLayout.LayoutParams
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin,
            layoutParams.rightMargin, margin
        )
        commentsListImageView.layoutParams = layoutParams
        newMessagesLayout.layoutParams = layoutParams
        updateReplyMargins()
    }

    // Starts a BlockUserTask to block or unblock a user when the token is non-empty; otherwise it
    // calls onLoginRequired. A null token throws at the !!.
    fun onEventMainThread(evt: CommentBlockUser) {
        val userId = evt.userId ?: return
        val token = AuthTokenStore.getToken()!!
        if (token.isNotEmpty()) {
            val task = BlockUserTask(token, issuer!!, articleId!!,
                    userId, evt.blockUser)
            task.executeOnThreadCustomExecutor("")
        } else {
            onLoginRequired()
        }
    }

    // After a successful block or unblock, updates the blocked-user string and sets every comment
    // and embedded parent by that user to COMMENT_BLOCK_USER or SEND_OK, keeping bodies. Adding
    // appends with a comma: "a,b" plus c gives "a,b,c". Removal rebuilds the string with a comma
    // after each kept id, so removing b gives "a,c,", and readers skip the empty last entry.
    fun onEventMainThread(evt: BlockUserResult) {
        if (evt.isSuccessful) {
            val blockedUserId = evt.userId
            if (blockedUserId != null) {
                var blockedUserIds = getBlockedUserIds()
                if (evt.isUserBlocked) {
                    if (blockedUserIds!!.isNotEmpty()) {
                        blockedUserIds += ","
                    }
                    blockedUserIds += blockedUserId
                } else {
                    val userIds = blockedUserIds!!.split(",".toRegex()).toTypedArray()
                    blockedUserIds = ""
                    for (userId in userIds) {
                        if (userId != blockedUserId) {
                            blockedUserIds += userId + ","
                        }
                    }
                }
                setBlockedUserIds(blockedUserIds)
                // The adapter is refreshed only when the list has items.
                if (comments != null && !comments.isNullOrEmpty()) {
                    for ((index, comment) in comments!!.withIndex()) {
                        if (comment is Comment) {
                            if (comment.user!!.id == blockedUserId) {
                                var parentState = SEND_OK
                                if (evt.isUserBlocked) {
                                    parentState = COMMENT_BLOCK_USER
                                }
                                val action = Comment(comment.id, true, comment.user,
                                        comment.body,
                                        comment.publishedAt,
                                        comment.publishedAtMicroTime,
                                        comment.parent,
                                        statusApproved,
                                        parentState
                                )
                                CommentsRepository.updateComment(issuer!!, articleId!!, action, comment.id)
                                comments!![index] = action
                            }
                            if (comment.parent != null) {
                                if (comment.parent!!.user!!.id == blockedUserId) {
                                    // Replies keep their own state, read from the list slot that
                                    // the author branch above may just have replaced.
                                    val parentState = if (evt.isUserBlocked) COMMENT_BLOCK_USER else SEND_OK
                                    var action = Comment(comment.parent!!.id, true, comment.parent!!.user,
                                            comment.parent!!.body,
                                            comment.parent!!.publishedAt,
                                            comment.parent!!.publishedAtMicroTime,
                                            comment.parent!!.parent,
                                            statusApproved,
                                            parentState
                                    )
                                    action = Comment(comment.id, true, comment.user,
                                            comment.body,
                                            comment.publishedAt,
                                            comment.publishedAtMicroTime,
                                            action,
                                            statusApproved,
                                            (comments!![index] as Comment).state ?: SEND_OK
                                    )
                                    CommentsRepository.updateComment(issuer!!, articleId!!, action, comment.id)
                                    comments!![index] = action
                                }
                            }
                        }
                    }
                    commentsAdapter!!.setData(comments!!)
                    commentsAdapter!!.notifyDataSetChanged()
                }
            }
        }
    }

    // Starts a BlockCommentTask when the token is non-empty; otherwise it calls onLoginRequired.
    fun onEventMainThread(evt: CommentBlockContent) {
        val commentId = evt.commentId ?: return
        val token = AuthTokenStore.getToken()!!
        if (token.isNotEmpty()) {
            val task = BlockCommentTask(token, issuer!!, articleId!!,
                    commentId, evt.blockComment)
            task.executeOnThreadCustomExecutor("")
        } else {
            onLoginRequired()
        }
    }

    // Adds the comment id to, or removes it from, this article's blocked-comment string, using the
    // same comma format as the blocked-user string. It then sets that comment, and any reply's
    // embedded parent copy, to COMMENT_BLOCK or SEND_OK while keeping the original body.
    fun onEventMainThread(evt: BlockCommentResult) {
        val commentId = evt.commentId
        var blockedCommentIds = getChatBlockedIds(articleId)

        if (evt.isCommentBlocked) {
            if (blockedCommentIds!!.isNotEmpty()) {
                blockedCommentIds += ","
            }
            blockedCommentIds += commentId
        } else {
            val userIds = blockedCommentIds!!.split(",".toRegex()).toTypedArray()
            blockedCommentIds = ""
            for (userId in userIds) {
                if (userId != commentId) {
                    blockedCommentIds += "$userId,"
                }
            }
        }
        // Stored per article, unlike the blocked-user string.
        setChatBlockedIds(articleId, blockedCommentIds)

        if (comments != null && !comments.isNullOrEmpty()) {
            for ((index, comment) in comments!!.withIndex()) {
                if (comment is Comment) {
                    val parentState = if (evt.isCommentBlocked) COMMENT_BLOCK else SEND_OK
                    if (comment.id == commentId) {
                        val action = Comment(commentId, true, comment.user,
                                comment.body,
                                comment.publishedAt,
                                comment.publishedAtMicroTime,
                                comment.parent,
                                statusApproved,
                                parentState
                        )
                        CommentsRepository.updateComment(issuer!!, articleId!!, action, comment.id)
                        comments!![index] = action
                    }
                    if (comment.parent != null) {
                        if (comment.parent!!.id == commentId) {
                            var action = Comment(comment.parent!!.id, true, comment.parent!!.user,
                                    comment.parent!!.body,
                                    comment.parent!!.publishedAt,
                                    comment.parent!!.publishedAtMicroTime,
                                    comment.parent!!.parent,
                                    statusApproved,
                                    parentState
                            )
                            action = Comment(comment.id, true, comment.user,
                                    comment.body,
                                    comment.publishedAt,
                                    comment.publishedAtMicroTime,
                                    action,
                                    statusApproved,
                                    comment.state ?: SEND_OK
                            )
                            CommentsRepository.updateComment(issuer!!, articleId!!, action, comment.id)
                            comments!![index] = action
                        }
                    }
                }
            }
            commentsAdapter!!.setData(comments!!)
            commentsAdapter!!.notifyDataSetChanged()
        }
    }

    // Starts a ComplainCommentTask for one comment with the stored token, which must be non-null.
    fun onEventMainThread(evt: CommentComplain) {
        val commentId = evt.commentId ?: return

        val complainToken = AuthTokenStore.getToken()!!
        val complainCommentTask = ComplainCommentTask(complainToken, issuer!!,
                articleId!!, commentId)

        complainCommentTask.executeOnThreadCustomExecutor("")
    }

    // Records the reported id for this article and logs a ComplaintSent event. It then replaces
    // the body of the comment, and of any embedded parent copy, with the complaint text and marks
    // it COMMENT_COMPLAIN. Here the comment is marked approved, while the reapplying pass in
    // applyComplainedIds marks it pending.
    fun onEventMainThread(evt: ReportCommentResult) {
        val commentId = evt.commentId
        if (commentId != null) {
            var chatComplainIds = getChatComplainIds(articleId)!!
            if (chatComplainIds.isNotEmpty()) {
                chatComplainIds += ","
            }
            chatComplainIds += commentId
            setChatComplainIds(articleId, chatComplainIds)
            val builder = AnalyticsEvent
                    .Builder()
                    .put("Action", "ComplaintSent")
            Analytics.get().sendEvent(ReaderApp.getInstance(), "ChatScreen", builder.build())

            if (comments != null && !comments.isNullOrEmpty()) {
                for ((index, comment) in comments!!.withIndex()) {
                    if (comment is Comment) {
                        if (comment.id == commentId) {
                            val action = Comment(commentId, true, comment.user,
                                ReaderApp.getInstance().resources
                                    .getString(R.string.article_chat_complain_message_text),
                                comment.publishedAt,
                                comment.publishedAtMicroTime,
                                comment.parent,
                                statusApproved,
                                COMMENT_COMPLAIN
                            )
                            CommentsRepository.updateComment(issuer!!, articleId!!, action, commentId)
                            comments!![index] = action
                        }
                        if (comment.parent != null) {
                            if (comment.parent!!.id == commentId) {
                                var action = Comment(comment.parent!!.id, true, comment.parent!!.user,
                                    ReaderApp.getInstance().resources
                                        .getString(R.string.article_chat_complain_message_text),
                                    comment.parent!!.publishedAt,
                                    comment.parent!!.publishedAtMicroTime,
                                    comment.parent!!.parent,
                                    statusApproved,
                                    COMMENT_COMPLAIN
                                )
                                action = Comment(comment.id, true, comment.user,
                                    comment.body,
                                    comment.publishedAt,
                                    comment.publishedAtMicroTime,
                                    action,
                                    statusApproved,
                                    comment.state ?: SEND_OK
                                )

                                CommentsRepository.updateComment(issuer!!, articleId!!, action, comment.id)
                                comments!![index] = action
                            }
                        }
                    }
                }
                commentsAdapter!!.setData(comments!!)
                commentsAdapter!!.notifyDataSetChanged()
            }
        }
    }

    // Starts a ComplainUserTask against a comment's author with the stored token, which must be
    // non-null.
    fun onEventMainThread(evt: CommentUserComplain) {
        val userId = evt.userId
        val commentId = evt.commentId
        val complainToken = AuthTokenStore.getToken()!!
        val complainUserTask = ComplainUserTask(complainToken, issuer!!,
                articleId!!, commentId, userId)
        complainUserTask.executeOnThreadCustomExecutor("")
    }

    // Appends the reported user to the user list with no duplicate check; a user reported twice is
    // listed twice, which only repeats the same marking. All of that user's comments and embedded
    // parent copies are then marked as reported.
    fun onEventMainThread(evt: ReportCommentUserResult) {
        val userId = evt.userId
        var blockedUserIds = getChatComplainUserIds()!!
        if (blockedUserIds.isNotEmpty()) blockedUserIds += ","
        blockedUserIds += userId
        setChatComplainUserIds(blockedUserIds)
        val builder = AnalyticsEvent
                .Builder()
                .put("Action", "ComplaintSent")
        Analytics.get().sendEvent(ReaderApp.getInstance(), "ChatScreen", builder.build())

        if (comments != null && !comments.isNullOrEmpty()) {
            for ((index, comment) in comments!!.withIndex()) {
                if (comment is Comment) {
                    if (comment.user!!.id == userId) {
                        val action = Comment(comment.id, true, comment.user,
                                ReaderApp.getInstance().resources
                                        .getString(R.string.article_chat_complain_message_text),
                                comment.publishedAt,
                                comment.publishedAtMicroTime,
                                comment.parent,
                                statusApproved,
                                COMMENT_COMPLAIN
                        )
                        CommentsRepository.updateComment(issuer!!, articleId!!, action, comment.id)
                        comments!![index] = action
                    }
                    if (comment.parent != null) {
                        if (comment.parent!!.user!!.id == userId) {
                            var action = Comment(comment.parent!!.id, true, comment.parent!!.user,
                                    ReaderApp.getInstance().resources
                                            .getString(R.string.article_chat_complain_message_text),
                                    comment.parent!!.publishedAt,
                                    comment.parent!!.publishedAtMicroTime,
                                    comment.parent!!.parent,
                                    statusApproved,
                                    COMMENT_COMPLAIN
                            )
                            action = Comment(comment.id, true, comment.user,
                                    comment.body,
                                    comment.publishedAt,
                                    comment.publishedAtMicroTime,
                                    action,
                                    statusApproved,
                                    comment.state ?: SEND_OK
                            )
                            CommentsRepository.updateComment(issuer!!, articleId!!, action, comment.id)
                            comments!![index] = action
                        }
                    }
                }
            }
            commentsAdapter!!.setData(comments!!)
            commentsAdapter!!.notifyDataSetChanged()
        }
    }

    // Hides the progress indicator and handles the send outcome. On failure, a 401 with a stored
    // token calls attemptLogin and a 403 shows the ban layout; then the first local comment whose
    // body contains the sent text is marked SEND_ERROR. On success, the input, draft and reply
    // state are cleared; the local comment in the list is left untouched here.
    fun onEventMainThread(evt: AddCommentResult) {

        ShowHideProgressCommentsList(false).post()
        if (!evt.isSuccessful) {
            if ((evt.errorCode != null && evt.errorCode == 401)
                    && AuthTokenStore.getToken() != null) {
                attemptLogin()
            } else if (evt.errorCode != null && evt.errorCode == 403) {
                showBanState()
            }
            val size = comments!!.size
            for (i in 0 until size) {
                val `object` = comments!![i]
                if (`object`::class.java == Comment::class.java) {
                    val comment = `object` as Comment
                    if (comment.id!! == tempCommentId) {
                        // Matching uses contains, so a local body "hello there" matches a sent
                        // text "hello".
                        if (comment.body!!.contains(evt.commentText!!)) {
                            val newComment = Comment(comment.id, true, comment.user,
                                    comment.body, comment.publishedAt, comment.publishedAtMicroTime,
                                    comment.parent, statusPending,
                                    SEND_ERROR)
                            // The failed copy is written to the repository under tempCommentId and
                            // into the same list slot. Returning stops the search at the first
                            // match.
                            CommentsRepository.updateComment(issuer!!, articleId!!, newComment, tempCommentId)
                            comments!![i] = newComment
                            commentsAdapter!!.setData(comments!!)
                            commentsAdapter!!.notifyDataSetChanged()
                            return
                        }
                    }
                }
            }
        } else {
            val builder = AnalyticsEvent
                    .Builder()
                    .put("Action", "MessageSent")
            Analytics.get().sendEvent(ReaderApp.getInstance(), "ChatScreen", builder.build())

            // Clearing the box fires the text watcher, which removes the stored draft and disables
            // the send button.
            messageEditText.setText("")
            replyToCommentId = null
            replyUserNameView.text = ""
            replyMessageText.text = ""
            replyMessageLayout.visibility = View.GONE
            updateReplyMargins()
        }
    }

    // Retry path for a failed local comment. The first local comment containing the text goes back
    // to SENDING and is sent again, with its parent's id, if any, as the reply target. The state
    // change always happens, but the resend happens only with a non-empty token.
    fun onEventMainThread(evt: ResendCommentResult) {
        val size = comments!!.size
        for (i in 0 until size) {
            val obj = comments!![i]
            if (obj::class.java == Comment::class.java) {
                val comment = obj as Comment
                if (comment.id!! == tempCommentId) {
                    if (comment.body!!.contains(evt.commentText!!)) {
                        val newComment = Comment(comment.id, true, comment.user,
                                comment.body, comment.publishedAt, comment.publishedAtMicroTime,
                                comment.parent, statusPending,
                                SENDING)
                        CommentsRepository.updateComment(issuer!!, articleId!!, newComment, tempCommentId)
                        comments!![i] = newComment
                        commentsAdapter!!.setData(comments!!)
                        commentsAdapter!!.notifyDataSetChanged()
                        val token = AuthTokenStore.getToken()!!
                        if (token.isNotEmpty()) {
                            ShowHideProgressCommentsList(true).post()
                            var commentId: String? = null
                            if (comment.parent != null) {
                                commentId = comment.parent!!.id
                            }
                            val sendCommentTask = SendCommentTask(token, AuthChecker.getIssuer(),
                                    articleId!!, comment.body!!, commentId)
                            sendCommentTask.executeOnThreadCustomExecutor("1")
                        }
                        return
                    }
                }
            }
        }
    }

    // On failure, a 401 with a stored token calls attemptLogin, a 403 shows the ban layout and any
    // other error shows its message. On success, the first Comment matching either rule below is
    // deleted from the repository and the list.
    fun onEventMainThread(evt: DeleteCommentResult) {
        ShowHideProgressCommentsList(false).post()
        if (!evt.isSuccessful) {
            if ((evt.errorCode != null && evt.errorCode == 401)
                    && AuthTokenStore.getToken() != null) {
                attemptLogin()
            } else if (evt.errorCode != null && evt.errorCode == 403) {
                showBanState()
            } else {
                Toast.makeText(context, evt.errorMessage, Toast.LENGTH_SHORT).show()
            }
        } else {
            val size = comments!!.size
            for (i in 0 until size) {
                val obj = comments!![i]
                if (obj::class.java == Comment::class.java) {
                    val comment = obj as Comment
                    // && binds tighter than ||, so this matches either the local comment whose
                    // body contains the deleted text or any other comment whose id equals the
                    // event's id.
                    if (comment.id == tempCommentId
                            && comment.body!!.contains(evt.commentText!!) || comment.id != tempCommentId
                            && comment.id == evt.commentId) {
                        CommentsRepository.deleteComment(issuer!!, articleId!!, comment.id)
                        // Removing while looping over a precomputed size happens at most once,
                        // because the loop breaks right after.
                        comments!!.remove(comment)
                        commentsAdapter!!.setData(comments!!)
                        commentsAdapter!!.notifyDataSetChanged()
                        break
                    }
                }
            }
            commentsAdapter!!.setData(comments!!)
            commentsAdapter!!.notifyDataSetChanged()
        }
    }

    // Every progress request in this class goes through this handler, so overlapping start and
    // finish posts do not nest: the last one delivered wins.
    fun onEventMainThread(evt: ShowHideProgressCommentsList) {
        if (evt.isShow) {
            progressView.visibility = View.VISIBLE
            progressView.startLoadingAnimation()
        } else {
            progressView.stopLoadingAnimation()
            progressView.visibility = View.GONE
        }
    }

    fun onEventMainThread(evt: CommentLikeDislikeStartedEvent) {
        ShowHideProgressCommentsList(true).post()
    }

    // Hides the progress indicator, closes the reactions panel through its own event, and stores
    // the new reactions on the matching comment object itself rather than on a copy before
    // refreshing the adapter.
    fun onEventMainThread(evt: CommentLikeDislikeFinishedEvent) {
        ShowHideProgressCommentsList(false).post()
        CommentReactionsPanelShow(false, issuer, articleId, null, 0).post()
        for (comment in comments!!) {
            if (comment::class.java != Comment::class.java) {
                continue
            }
            val postComment = comment as Comment
            if (postComment.id != evt.commentId) {
                continue
            }
            postComment.reactions = evt.reactionsBodyItem
            commentsAdapter!!.setData(comments!!)
            commentsAdapter!!.notifyDataSetChanged()
            break
        }
    }

    // Adopts the list from the event. If the scroll button or the badge is showing, the badge
    // counts one more unread item instead of scrolling. Otherwise the list scrolls to the old
    // size, which is the new last position when one item was appended: going from 20 items to 21
    // scrolls to 20. The last item's id becomes the last read id, and canLoadMore is set true
    // again.
    fun onEventMainThread(evt: IncomingChatCommentResult) {
        var commentNum = 0
        for (comment in comments!!) {
            if (comment::class.java == Comment::class.java) {
                val _comment = comment as Comment
                if (_comment.id == evt.commentId) {
                    break
                }
            }
            ++commentNum
        }

        if (!comments.isNullOrEmpty()) {
            commentNum = comments!!.size
        }

        comments = evt.comments
        commentsAdapter!!.setData(comments!!)
        commentsAdapter!!.notifyDataSetChanged()
        if (commentsListImageView.isVisible || newMessagesLayout.isVisible) {
            if (commentsListImageView.isVisible) {
                commentsListImageView.visibility = View.GONE
                // The scroll button gives way to the badge, whose count starts at 1.
                newMessagesLayout.visibility = View.VISIBLE
                newMessagesText.text = "1"
                newMessagesCount = 1
            } else if (newMessagesLayout.isVisible) {
                newMessagesCount++
                newMessagesText.text = newMessagesCount.toString()
            }
        } else {
            reactionsPanelShown = true
            commentsRecyclerView.scrollToPosition(commentNum)
        }

        if (!comments.isNullOrEmpty()) {
            val comment = comments!![comments!!.size - 1] as Comment
            ChatDraftStore.setLastReadId(articleId!!, comment.id)
        }
        canLoadMore = true
    }

    // Main handler for a full or load-more list. It shows the retry view for a null or empty list,
    // and on load-more it remembers the first visible comment. It sets either the closed-chat
    // panel or the normal input, swaps in the new list, counts unread items from the stored last
    // read id, reapplies stored reports and blocks, picks a scroll position, saves the new last
    // read id and finally calls retryLastComment.
    fun onEventMainThread(evt: IncomeCommentsResult) {

        val commentsList = evt.comments
        // A null list leaves the old list and all other state as they are and returns here.
        if (commentsList == null) {
            if (tryReloadView != null) tryReloadView!!.setVisibility(View.VISIBLE)
            if (commentsRecyclerView != null) commentsRecyclerView.visibility = View.INVISIBLE
            return
        }

        // An empty list still continues below, so the closed-chat or input state is still applied.
        if (commentsList.size == 0) {
            tryReloadView?.setVisibility(View.VISIBLE)
            tryReloadView?.displayCommentsEmpty()
            commentsRecyclerView.visibility = View.INVISIBLE
        } else {
            commentsRecyclerView.visibility = View.VISIBLE
            tryReloadView?.setVisibility(View.GONE)
        }

        val lastReadId = ChatDraftStore.getLastReadId(articleId!!)
        var scrollPosition = 0
        var scrollCommentId: String? = ""

        // On load-more, the first visible position is read from the old list before it is
        // replaced, stepping past one NextPageComment placeholder. Its comment id is kept so the
        // same comment can be found in the new list.
        if (!comments.isNullOrEmpty() && evt.isLoadMore) {
            val manager = commentsRecyclerView.layoutManager as LinearLayoutManager
            scrollPosition = manager.findFirstVisibleItemPosition()
            if (comments!![scrollPosition] is NextPageComment) {
                scrollPosition += 1
            }

            val comment = comments!![scrollPosition] as Comment
            scrollCommentId = if (comment.id != null) comment.id else ""
        }

        // When commenting is closed, the login prompt and input bar are hidden behind the
        // closed-chat panel. Reply actions in the adapter follow the same flag through
        // setCanReply.
        if (!evt.isCommentingOpen) {
            chatClosedLayout.visibility = View.VISIBLE
            loginLayout.visibility = View.INVISIBLE
            sendMessageLayout.visibility = View.INVISIBLE
            sendMessageButton!!.visibility = View.INVISIBLE
        } else {
            chatClosedLayout.visibility = View.INVISIBLE
            updateInputVisibility()
        }
        commentsAdapter!!.setCanReply(evt.isCommentingOpen)
        comments = evt.comments
        var lastReadPosition = -1
        // Finds the stored last read comment; the item after it is the first unread one. With 10
        // items and the last read at index 6, lastReadPosition is 7 and the badge shows 10 - 7 =
        // 3. If the last read comment is the final item or is not found, no badge is set.
        if (!comments.isNullOrEmpty() && !evt.isLoadMore) {
            var commentPosition = 0
            for (comment in comments!!) {
                if (comment is Comment) {
                    if ((comment).id == lastReadId) {
                        if (commentPosition < comments!!.size - 1) {
                            lastReadPosition = commentPosition + 1

                            // The item after the last read one is cast to Comment, and its id is
                            // given to the adapter as currentCommentId.
                            commentsAdapter!!.currentCommentId = (comments!![lastReadPosition] as Comment).id

                            val newMessages = comments!!.size - lastReadPosition
                            if (newMessages > 0) {
                                newMessagesCount = newMessages
                                newMessagesLayout.visibility = View.VISIBLE
                                newMessagesText.text = if (newMessages < 100) newMessages.toString() else "99+"
                            }
                        }
                        break
                    }
                }
                commentPosition++
            }
        }

        // Order matters, because each pass rewrites list slots that earlier passes may have set:
        // blocked comments win over reports, and blocked users win over all.
        applyComplainedIds()
        applyComplainedUsers()
        applyBlockedIds()
        applyBlockedUsers()

        if (!comments.isNullOrEmpty() && !evt.isLoadMore) {
            // A target comment from the arguments takes priority over the last read position. If
            // the target is not in the list, the view goes to the last item and a LoadCommentsTask
            // is started for that id. Either way the target is cleared, so later loads fall back
            // to the last read rule.
            if (targetCommentId != null && !TextUtils.isEmpty(targetCommentId)) {
                var commentFound = false
                var commentPosition = 0
                for (comment in comments!!) {
                    if (comment is Comment) {
                        val _comment = comment
                        if (_comment.id == targetCommentId) {
                            scrollPosition = commentPosition
                            commentFound = true
                            break
                        }
                    }
                    ++commentPosition
                }
                if (!commentFound) {
                    scrollPosition = comments!!.size - 1
                    LoadCommentsTask(AuthChecker.getIssuer(), articleId!!, targetCommentId!!, true)
                            .executeOnThreadCustomExecutor("")
                }
                targetCommentId = null
            } else {
                // Without a target, the first unread item is shown, or the last item when no last
                // read comment was found.
                scrollPosition = if (lastReadPosition >= 0) lastReadPosition else comments!!.size - 1
            }
        } else if (comments!!.size > 0 && evt.isLoadMore && scrollCommentId != null) {
            var commentPosition = 0
            for (comment in comments!!) {
                if (comment is Comment) {
                    if (comment.id == scrollCommentId) {
                        scrollPosition = commentPosition
                        break
                    }
                }
                ++commentPosition
            }
        }

        // Opening the full list counts as reading all of it: the last item's id becomes the last
        // read id for the next visit. That item is cast to Comment, so the list is expected to end
        // with one.
        if (!comments.isNullOrEmpty() && !evt.isLoadMore) {
            val comment = comments!![comments!!.size - 1] as Comment
            ChatDraftStore.setLastReadId(articleId!!, comment.id)
        }

        commentsRecyclerView.scrollToPosition(scrollPosition)

        // Runs after every non-null list result, including load-more.
        retryLastComment()
    }

    // On success, takes the first returned comment. When the event asks for a dialog, it posts
    // SingleCommentViewOpenedEvent; otherwise, for an approved or rejected comment, it checks the
    // stored moderation id list and returns on a match. Any exception in that block is swallowed.
    // A failed request posts SingleCommentErrorViewOpenedEvent only for a 404 that needs a dialog.
    fun onEventMainThread(evt: SingleCommentResult) {
        if (evt.isSuccessful) {
            try {
                val comments = evt.comments
                // A null list yields null, which ends the handler. An empty list throws on get(0),
                // and the catch below swallows it.
                val incomeComment = comments?.get(0)
                incomeComment ?: return
                if (evt.needToShowDialog()) {
                    SingleCommentViewOpenedEvent(incomeComment).post()
                } else if (incomeComment.moderationStatusId == statusApproved || incomeComment.moderationStatusId == statusRejected) {
                    val commentId = incomeComment.id
                    val incomeCommentIds = getModerationChatMessageIds(articleId)!!
                    val comments = incomeCommentIds.split(",".toRegex()).toTypedArray()
                    for (id in comments) {
                        if (id.isNotEmpty() && id == commentId) {
                            return
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
            }
        } else if (evt.needToShowDialog() && evt.errorCode != null && evt.errorCode == 404) {
            SingleCommentErrorViewOpenedEvent().post()
        }
    }

    // A failed read-state update with a 403 switches to the ban layout; other failures are
    // ignored.
    fun onEventMainThread(evt: ChatMessagesReadResult) {
        if (!evt.isSuccessful) {
            if (evt.errorCode != null && evt.errorCode == 403) {
                showBanState()
            }
        }
    }

}
