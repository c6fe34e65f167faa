/*
 * Binds one chat comment into a list row. The constructor looks up every child view, applies
 * scaled fonts, and wires clicks that post reaction-panel, bottom-sheet and parent-tap events
 * carrying chatId and articleId. bind() is the entry point: it stores the comment in the inherited
 * comment field, then runs setupScheme, bindUser, bindParent, bindBody and bindStatus in that
 * order, because setupScheme casts that field and bindTime compares its id. Own comments, found by
 * matching the user id with userAccountId(), sit on the right with the reaction button on the
 * left, and other comments are mirrored. A Handler refreshes the relative time each minute while
 * the row is attached to a window.
 */
package com

import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import java.util.Collections
import java.util.Comparator
import java.util.Locale
import ru.belrolia.reader.R
import ru.belrolia.reader4.ReaderApp
import ru.belrolia.reader4.data.comment.Comment
import ru.belrolia.reader4.data.comment.CommentState
import ru.belrolia.reader4.data.reaction.ReactionUnit
import ru.belrolia.reader4.event.CommentReactionsPanelShow
import ru.belrolia.reader4.event.CommentsBottomSheetDialogShow
import ru.belrolia.reader4.event.comments.ParentCommentTapResult
import ru.belrolia.reader4.util.imageloader.ImageLoaderHelper
import ru.belrolia.reader5.util.DateTimeHelperKt
import ru.belrolia.riadata.settings.di.modules.applyScaledFont
import ru.belrolia.riadata.settings.di.modules.chatUserAvatar
import ru.belrolia.riadata.settings.di.modules.setChatUserAvatar
import ru.belrolia.riadata.settings.di.modules.userAccountId

/**
 * Every bind step resets the views it touches, because a recycled holder still carries the
 * previous comment's visibility, layout rules and text.
 */
class CommentViewHolder(itemView: View) : BaseViewHolder2(itemView) {
    lateinit var newMessagesLayout: RelativeLayout
    lateinit var newMessagesText: TextView
    lateinit var generalTopGroupLayout: RelativeLayout
    lateinit var avatarImage: ImageView
    lateinit var initialsText: TextView
    lateinit var userNameText: TextView
    lateinit var complainLayout: RelativeLayout
    lateinit var complainText: TextView
    lateinit var parentLayout: RelativeLayout
    lateinit var parentVertView: View
    lateinit var parentUserNameText: TextView
    lateinit var parentBodyText: TextView
    lateinit var bodyLayout: RelativeLayout
    lateinit var generalBodyLayout: RelativeLayout
    lateinit var generalBodyText: TextView
    lateinit var timeText: TextView
    lateinit var sendingLayout: RelativeLayout
    lateinit var sendingImage: ImageView
    lateinit var errorImage: ImageView
    lateinit var sendingText: TextView
    lateinit var emojiImage1: ImageView
    lateinit var emojiImage2: ImageView
    lateinit var emojiImage3: ImageView
    lateinit var likeNumberText: TextView
    lateinit var emotionButton: ImageView

    val AVATAR_SIZE = 57

    /**
     * Spacing in dp, converted to pixels by DeviceLayoutHelper.dpToPx and used for the parent
     * quote's top and side margins in bindParent.
     */
    val SPACING_DP = 10

    /**
     * Set through setIds and copied into every posted CommentReactionsPanelShow. articleId also
     * goes into CommentsBottomSheetDialogShow. Both stay null until setIds is called.
     */
    var chatId: String? = null
    var articleId: String? = null

    /**
     * Passed to every remote avatar load in bindUser. Each callback is empty, so a load that
     * starts, fails, completes or is cancelled leaves the views as they are.
     */
    val imageLoadingListener: ImageLoadingListener

    var highlighted: Boolean = false

    /**
     * Both flags gate the click handlers set up in init. bind does not reset them, so they change
     * only through enableBottomSheet and enableReactions.
     */
    var bottomSheetEnabled = true
    var reactionsEnabled = true

    /**
     * Created on the thread that builds the holder and used only for the per-minute time refresh,
     * so detaching the row cancels all of its callbacks at once with
     * removeCallbacksAndMessages(null).
     */
    private val timeHandler = Handler()

    init {
        // Find views
        newMessagesLayout = itemView.findViewById<View>(R.id.new_messages_layout) as RelativeLayout
        newMessagesText = itemView.findViewById<View>(R.id.new_messages_text_view) as TextView
        newMessagesText.applyScaledFont(R.style.chat_item_new_messages_sp21)

        generalTopGroupLayout = itemView.findViewById<View>(R.id.item_comment_general_top_group_layout) as RelativeLayout

        // Tapping the name row posts the reaction panel event in its non-button form, with false
        // and position 0, unless reactions are disabled.
        generalTopGroupLayout.setOnClickListener {
            if (!reactionsEnabled) return@setOnClickListener
            CommentReactionsPanelShow(false, articleId, chatId, comment as Comment, 0).post()
        }

        avatarImage = itemView.findViewById<View>(R.id.item_comment_general_avatar_image_view) as ImageView

        initialsText = itemView.findViewById<View>(R.id.item_comment_initials_text_view) as TextView
        initialsText.applyScaledFont(R.style.chat_item_initials_sp21)

        userNameText = itemView.findViewById<View>(R.id.item_comment_general_user_name_text_view) as TextView
        userNameText.applyScaledFont(R.style.chat_item_user_name_sp21)

        complainLayout = itemView.findViewById<View>(R.id.item_comment_complain_layout) as RelativeLayout
        complainText = itemView.findViewById<View>(R.id.item_comment_complain_text_view) as TextView
        complainText.applyScaledFont(R.style.chat_item_complain)

        parentLayout = itemView.findViewById<View>(R.id.item_comment_general_parent_layout) as RelativeLayout
        parentVertView = itemView.findViewById(R.id.item_comment_parent_vert_view)
        parentUserNameText = itemView.findViewById<View>(R.id.item_comment_parent_user_name_text_view) as TextView
        parentUserNameText.applyScaledFont(R.style.chat_item_parent_user_name_sp21)
        parentBodyText = itemView.findViewById<View>(R.id.item_comment_parent_body_text_view) as TextView
        parentBodyText.applyScaledFont(R.style.chat_item_parent_body_sp21)

        bodyLayout = itemView.findViewById<View>(R.id.item_comment_body_layout) as RelativeLayout

        // The reaction panel event is posted before any check, so a body tap sends it even when
        // the sheet is disabled or no token exists. The bottom sheet opens only when both flags
        // are on, AuthTokenStore returns a non-empty token, and the comment is neither SENDING nor
        // SEND_MODERATION.
        bodyLayout.setOnClickListener(View.OnClickListener {
            val pComment = comment as Comment
            CommentReactionsPanelShow(false, articleId, chatId, pComment, 0).post()

            if (!bottomSheetEnabled) {
                return@OnClickListener
            }
            if (!reactionsEnabled) {
                return@OnClickListener
            }
            val account = AuthTokenStore.token()
            if (account == null || account.length == 0) {
                return@OnClickListener
            }
            if (comment == null || !(comment is Comment)) {
                return@OnClickListener
            }
            if (pComment.state === CommentState.SENDING ||
                    pComment.state === CommentState.SEND_MODERATION) {
                return@OnClickListener
            }
            CommentsBottomSheetDialogShow(pComment, articleId).post()
        })

        generalBodyLayout = itemView.findViewById<View>(R.id.item_comment_general_body_layout) as RelativeLayout

        generalBodyText = itemView.findViewById<View>(R.id.item_comment_general_body_text_view) as TextView
        generalBodyText.applyScaledFont(R.style.chat_item_body_sp21)

        timeText = itemView.findViewById<View>(R.id.item_comment_general_time_text_view) as TextView
        timeText.applyScaledFont(R.style.chat_item_time_sp21)

        sendingLayout = itemView.findViewById<View>(R.id.item_comment_sending_layout) as RelativeLayout
        sendingImage = itemView.findViewById<View>(R.id.item_comment_sending_image_view) as ImageView
        errorImage = itemView.findViewById<View>(R.id.item_comment_error_image_view) as ImageView
        sendingText = itemView.findViewById<View>(R.id.item_comment_sending_text_view) as TextView
        sendingText.applyScaledFont(R.style.chat_item_time_sp21)

        emojiImage1 = itemView.findViewById<View>(R.id.item_comment_general_emodji_image_view1) as ImageView
        emojiImage2 = itemView.findViewById<View>(R.id.item_comment_general_emodji_image_view2) as ImageView
        emojiImage3 = itemView.findViewById<View>(R.id.item_comment_general_emodji_image_view3) as ImageView
        likeNumberText = itemView.findViewById<View>(R.id.item_comment_general_like_number_text_view) as TextView
        likeNumberText.applyScaledFont(R.style.chat_item_time_sp21)
        emotionButton = itemView.findViewById<View>(R.id.item_comment_emotion_button) as ImageView
        // The toast asking the user to authorize appears only when AuthChecker reports no
        // authorization and the stored token is also null or empty; either one alone is enough to
        // continue.
        emotionButton.setOnClickListener { v ->
            val account = AuthTokenStore.token()
            if (!AuthChecker.isAuthorized() && (account == null || account.length == 0)) {
                Toast.makeText(emotionButton.context, R.string.chat_please_authorize_text, Toast.LENGTH_SHORT).show()

                return@setOnClickListener
            }

            if (!reactionsEnabled) return@setOnClickListener

            // Vertical position of the button on screen
            val location = IntArray(2)
            v.getLocationOnScreen(location)
            // location[1] holds the button's y coordinate on screen. It is sent together with
            // true, where the other taps send false and 0.
            val x = location[1]
            CommentReactionsPanelShow(true, articleId, chatId, comment as Comment, x).post()
        }

        // Reattachment calls bindTime again for the current comment to restart the minute timer.
        // Detachment drops pending refreshes, which would otherwise keep reposting every minute
        // for a row that is off screen.
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                val current = comment
                if (current is Comment) bindTime(current)
            }

            override fun onViewDetachedFromWindow(v: View) {
                timeHandler.removeCallbacksAndMessages(null)
            }
        })

        imageLoadingListener = object : ImageLoadingListener {
            override fun onLoadingStarted(imageUri: String, view: View) {

            }

            override fun onLoadingFailed(imageUri: String, view: View, failReason: FailReason) {

            }

            override fun onLoadingComplete(imageUri: String, view: View, loadedImage: Bitmap) {

            }

            override fun onLoadingCancelled(imageUri: String, view: View) {

            }
        }
    }

    /**
     * Reapplies theme-resolved backgrounds and text colors on every bind. It casts the inherited
     * comment, so bind must assign that field first. Only sendingText depends on state: SEND_ERROR
     * gets tint_primary, and every other state gets the secondary label color shared with the time
     * and the count.
     */
    private fun setupScheme() {
        val theComment = comment as Comment

        complainLayout.background = ThemeResolver.resolveDrawable(itemView.context, R.drawable.comment_complain_bg_w_theme)
        parentLayout.background = ThemeResolver.resolveDrawable(itemView.context, R.drawable.comment_parent_bg_w_theme)
        parentVertView.setBackground(ThemeResolver.resolveDrawable(itemView.context, R.drawable.comment_parent_vert_view_bg_w_theme))
        parentUserNameText.setTextColor(ThemeResolver.resolveColor(itemView.context, R.color.label_primary))
        parentBodyText.setTextColor(ThemeResolver.resolveColor(itemView.context, R.color.label_secondary))

        bodyLayout.background = ThemeResolver.resolveDrawable(itemView.context, R.drawable.comment_bg_w_theme)
        generalBodyText.setTextColor(ThemeResolver.resolveColor(itemView.context, R.color.label_primary))
        val color = ThemeResolver.resolveColor(itemView.context, R.color.label_secondary)
        timeText.setTextColor(color)
        if (theComment.state === CommentState.SEND_ERROR) {
            sendingText.setTextColor(ThemeResolver.resolveColor(itemView.context, R.color.tint_primary))
        } else {
            sendingText.setTextColor(color)
        }
        likeNumberText.setTextColor(color)
    }

    fun showNewMessages() {
        newMessagesLayout.visibility = View.VISIBLE
    }

    /**
     * Swaps in the selected background, then a one-off Handler restores the normal comment
     * background after 500 ms.
     */
    fun highlightBody() {
        bodyLayout.background = ThemeResolver.resolveDrawable(itemView.context, R.drawable.comment_sel_bg_w_theme)
        Handler().postDelayed({ bodyLayout.background = ThemeResolver.resolveDrawable(itemView.context, R.drawable.comment_bg_w_theme) }, 500)
    }

    /**
     * Returns early when an equal comment is bound again and rebindPending is false. Setting
     * rebindPending forces a full pass, which clears the flag at the end. The assignment must come
     * before the bind steps, because setupScheme casts it and bindTime proceeds only when its id
     * matches.
     */
    fun bind(pComment: Comment) {
        if (pComment == comment && !rebindPending) return

        comment = pComment

        setupScheme()

        bindUser(pComment)
        bindParent(pComment)
        bindBody(pComment)
        bindStatus(pComment)

        rebindPending = false
    }

    /**
     * Maps a reaction type to its drawable: 5 like, 10 haha, 20 wow, 30 sad, 40 angry, 50 dislike.
     * chat=true picks the _chat_on variant, which is used for the first slot. Any other type
     * returns 0, which setImageResource shows as no image.
     */
    fun emojiIconRes(type: Int, chat: Boolean): Int {
        var res = 0
        if (type == 5) {
            res = if (chat) R.drawable.ic_like_emoji_chat_on else R.drawable.ic_like_emoji
        } else if (type == 10) {
            res = if (chat) R.drawable.ic_haha_emoji_chat_on else R.drawable.ic_haha_emoji
        } else if (type == 20) {
            res = if (chat) R.drawable.ic_wow_emoji_chat_on else R.drawable.ic_wow_emoji
        } else if (type == 30) {
            res = if (chat) R.drawable.ic_sad_emoji_chat_on else R.drawable.ic_sad_emoji
        } else if (type == 40) {
            res = if (chat) R.drawable.ic_angry_emoji_chat_on else R.drawable.ic_angry_emoji
        } else if (type == 50) {
            res = if (chat) R.drawable.ic_dislike_emoji_chat_on else R.drawable.ic_dislike_emoji
        }

        return res
    }

    fun setIds(chatId: String?, articleId: String?) {
        this.chatId = chatId
        this.articleId = articleId
    }

    fun markHighlighted(value: Boolean) {
        highlighted = value
    }

    fun enableBottomSheet(enabled: Boolean) {
        bottomSheetEnabled = enabled
    }

    fun enableReactions(enabled: Boolean) {
        reactionsEnabled = enabled
    }

    /**
     * Colors the total count by the first slot's type, using the same type codes as emojiIconRes.
     * An unknown type keeps the secondary color that setupScheme set earlier in the same bind.
     */
    fun tintCountByType(rtn: ReactionUnit) {
        val type = rtn.type
        if (type == 5) {
            likeNumberText.setTextColor(ContextCompat.getColor(likeNumberText.context, R.color.emoji_like))
        } else if (type == 10) {
            likeNumberText.setTextColor(ContextCompat.getColor(likeNumberText.context, R.color.emoji_haha))
        } else if (type == 20) {
            likeNumberText.setTextColor(ContextCompat.getColor(likeNumberText.context, R.color.emoji_wow))
        } else if (type == 30) {
            likeNumberText.setTextColor(ContextCompat.getColor(likeNumberText.context, R.color.emoji_sad))
        } else if (type == 40) {
            likeNumberText.setTextColor(ContextCompat.getColor(likeNumberText.context, R.color.emoji_angry))
        } else if (type == 50) {
            likeNumberText.setTextColor(ContextCompat.getColor(likeNumberText.context, R.color.emoji_dislike))
        }
    }

    /**
     * Draws a local placeholder drawable instead of a remote image. For the signed-in user it
     * returns before touching any view, since bindUser gives that user's name row zero height.
     * Otherwise the name is the stored chatUserAvatar entry, or a new rectangle_N built from
     * RandomUtils.randomInt(1, 21), so 7 gives rectangle_7. RTL layouts always use rectangle_12.
     * getIdentifier resolves the name and yields 0 when no drawable has it.
     */
    fun bindAvatar(comment: Comment) {
        var chatAvatar: String? = null
        val user = comment.user
        if (user != null
        ) {
            // user.id must be non-null here. An empty id skips the lookup, so a fresh placeholder
            // is chosen.
            if (user.id!!.length > 0) {
                chatAvatar = chatUserAvatar(user.id)
            }
        }

        var imageResId: Int
        val accountId = userAccountId()
        if (accountId != null) {
            if (user != null
                    && user.id != null
                    && accountId == user.id) {
                return
            }
        }

        val random = RandomUtils.randomInt(1, 21)
        val avatarName: String
        if (RtlChecker.isRtl()) {
            avatarName = "rectangle_12"
        } else {
            if (chatAvatar.isNullOrEmpty()) {
                avatarName = String.format("rectangle_%d", random)
            } else {
                avatarName = chatAvatar
            }
        }
        imageResId = avatarImage.context.resources.getIdentifier(avatarName,
                "drawable", avatarImage.context.packageName)

        avatarImage.setImageResource(imageResId)
        // Initials appear only over a placeholder. bindUser hid them at the start of the bind, so
        // a remote avatar leaves them hidden.
        initialsText.visibility = View.VISIBLE

        // Remember the randomly chosen placeholder for this user
        if (chatAvatar.isNullOrEmpty() && user != null) {
            // Storing the name with setChatUserAvatar makes later binds of the same user reuse it
            // instead of drawing a new random one. A user with an empty id gets nothing stored,
            // and in RTL the stored name is rectangle_12.
            if (user.id!!.isEmpty()) {
                return
            }
            setChatUserAvatar(user.id, avatarName)
        }
    }

    /**
     * Resets the quote margins to SPACING_DP on every bind. The quote is shown only when there is
     * a parent with a non-null body.
     */
    fun bindParent(comment: Comment) {
        var lp = parentLayout.layoutParams as RelativeLayout.LayoutParams
        val topMarginDp = DeviceLayoutHelper.dpToPx(SPACING_DP)
        val sideMarginDp = DeviceLayoutHelper.dpToPx(SPACING_DP)
        lp.setMargins(sideMarginDp, topMarginDp, sideMarginDp, 0)

        parentLayout.layoutParams = lp
        parentLayout.requestLayout()

        val parent = comment.parent
        if (parent != null && parent.body != null
        ) {
            parentLayout.visibility = View.VISIBLE
            // WRAP_CONTENT undoes the zero height that an earlier bind may have left on this
            // recycled view.
            lp = parentLayout.layoutParams as RelativeLayout.LayoutParams
            lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT
            parentLayout.layoutParams = lp
            // The listener captures this bind's parent and is replaced on each bind. It first
            // posts the non-button reaction panel event, then ParentCommentTapResult with the
            // parent.
            parentLayout.setOnClickListener {
                CommentReactionsPanelShow(false, articleId, chatId, this.comment as Comment, 0).post()
                ParentCommentTapResult(parent).post()
            }

            // Both texts are cleared first, so a parent without a user, nickname or body shows
            // blanks rather than the previous row's quote.
            parentUserNameText.text = ""
            parentBodyText.text = ""
            val user = parent.user
            if (user != null) {
                if (user.nickname != null) {
                    parentUserNameText.text = user.nickname
                }

                var body = parent.body
                // A blocked parent shows a fixed resource string in place of its body.
                // COMMENT_BLOCK and COMMENT_BLOCK_USER use different strings.
                if (parent.state === CommentState.COMMENT_BLOCK) {
                    body = ReaderApp.getInstance().resources.getString(R.string.comments_block_content_text)
                } else if (parent.state === CommentState.COMMENT_BLOCK_USER) {
                    body = ReaderApp.getInstance().resources.getString(R.string.comments_block_user_text)
                }

                if (body != null) {
                    parentBodyText.text = body
                }
            }
        } else {
            // INVISIBLE alone would still reserve the quote's space; the zero height collapses it.
            parentLayout.visibility = View.INVISIBLE
            lp = parentLayout.layoutParams as RelativeLayout.LayoutParams
            lp.height = 0
            parentLayout.layoutParams = lp

            parentUserNameText.text = ""
            parentBodyText.text = ""
        }
    }

    /**
     * Hides the new-messages banner and the initials, then fills the name row, the avatar and the
     * initials. A user whose id equals userAccountId() gets a zero-height name row. A missing user
     * clears the name and falls back to bindAvatar.
     */
    fun bindUser(comment: Comment) {
        newMessagesLayout.visibility = View.GONE

        initialsText.visibility = View.GONE
        initialsText.text = ""
        val user = comment.user
        if (user != null
                ) {
            val accountId = userAccountId()

            val lp = generalTopGroupLayout.layoutParams as RelativeLayout.LayoutParams
            if (user.id == accountId) {
                lp.height = 0
            } else {
                lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT
            }
            generalTopGroupLayout.layoutParams = lp

            var initials: String? = null
            // The initials take the first character of each space-separated word of the nickname.
            // Splitting on a single space gives empty pieces for doubled spaces, and these add
            // nothing.
            val sb = StringBuilder(10)
            if (user.nickname != null) {
                userNameText.text = user.nickname
                val separated = user.nickname!!.split(" ")
                separated.forEach { sep ->
                    var s = sep
                    if (s.length > 1) {
                        s = s.substring(0, 1)
                    }
                    sb.append(s)
                }
            }

            // A remote avatar is loaded only when the user has a non-empty avatar value and
            // ChatDraftStore reports avatars enabled; otherwise a placeholder is drawn.
            val showAvatars = ChatDraftStore.isAvatarsEnabled()
            if (!TextUtils.isEmpty(user.avatar) && showAvatars) {
                ImageLoader.getInstance().displayImage(user.avatar, avatarImage, ImageLoaderHelper.getInstance().configItemListArticleImage, imageLoadingListener)
            } else {
                bindAvatar(comment)
            }

            // The initials are uppercased in the default locale and cut to two characters. For
            // example, nickname 'anna maria lee' gives 'AML', which is shown as 'AM'. Without a
            // nickname the text stays empty.
            initials = sb.toString().uppercase(Locale.getDefault())

            if (initials.length > 2) {
                initialsText.text = initials.substring(0, 2)
            } else {
                initialsText.text = initials
            }
        } else {
            userNameText.text = ""

            bindAvatar(comment)
        }

        // RTL right-aligns the user name through gravity.
        if (RtlChecker.isRtl()) {
            userNameText.textAlignment = View.TEXT_ALIGNMENT_GRAVITY
            userNameText.gravity = Gravity.RIGHT
        }
    }

    /**
     * Sets the comment text, then sizes and places the bubble. Blocked states replace the text
     * with a resource string, as in bindParent. body must end up non-null: a null body outside the
     * blocked states makes body!! throw.
     */
    fun bindBody(comment: Comment) {
        val smallVerticalParentMarginPx = itemView.resources.getDimension(R.dimen.comment_small_vert_margin).toInt()
        val horizontalMarginPx = itemView.resources.getDimension(R.dimen.comment_horz_margin).toInt()
        val ownHorizontalMarginPx = itemView.resources.getDimension(R.dimen.comment_own_horz_margin).toInt()
        val bodyRightMarginPx = itemView.resources.getDimension(R.dimen.comment_body_right_margin).toInt()

        var body: String? = comment.body

        if (comment.state === CommentState.COMMENT_BLOCK) {
            body = ReaderApp.getInstance().resources.getString(R.string.comments_block_content_text)
        } else if (comment.state === CommentState.COMMENT_BLOCK_USER) {
            body = ReaderApp.getInstance().resources.getString(R.string.comments_block_user_text)
        }

        val accountId = userAccountId()
        val user = comment.user
        generalBodyText.text = body

        var bodyLength = body!!.length

        // Measure the longer of the comment and its parent text
        val parent = comment.parent
        if (parent != null && parent.body != null
                ) {
            // The parent text gets the same blocked-state substitution, so the measured width
            // matches what the quote will show.
            var parentBody: String? = parent.body.toString()
            if (parent.state === CommentState.COMMENT_BLOCK) {
                parentBody = ReaderApp.getInstance().resources.getString(R.string.comments_block_content_text)
            } else if (parent.state === CommentState.COMMENT_BLOCK_USER) {
                parentBody = ReaderApp.getInstance().resources.getString(R.string.comments_block_user_text)
            }
            if (parentBody != null) {
                if (parentBody.length > bodyLength) {
                    body = parentBody
                    bodyLength = parentBody.length
                }
            }
        }

        val bodyBounds = Rect()
        // getTextBounds measures the chosen text as one unwrapped line. Its right edge is the
        // width that line would need.
        generalBodyText.paint.getTextBounds(body, 0, bodyLength, bodyBounds)

        var lp = bodyLayout.layoutParams as RelativeLayout.LayoutParams
        // This is the widest allowed bubble: screen width minus the right margin on phones, half
        // the screen width otherwise.
        if (DeviceLayoutHelper.isPhone()) {
            lp.width = DeviceLayoutHelper.getScreenWidth() - bodyRightMarginPx
        } else {
            lp.width = DeviceLayoutHelper.getScreenWidth() / 2
        }
        // Text narrower than the limit shrinks the bubble to the text plus a horizontal margin on
        // each side, with comment_body_min_width as the floor. For example, with a 980 px limit,
        // 300 px of text and 20 px margins, the width becomes 340 px unless the minimum is larger.
        // Text wider than the limit keeps the full width and wraps.
        if (bodyBounds.right < lp.width) {
            val minBodyWidth = itemView.resources.getDimension(R.dimen.comment_body_min_width).toInt()
            lp.width = bodyBounds.right + horizontalMarginPx * 2
            if (lp.width < minBodyWidth) {
                lp.width = minBodyWidth
            }
        }

        errorImage.visibility = View.GONE

        // Both alignment rules are removed before one is added, because a recycled holder may
        // still carry the other rule from a previous comment.
        lp.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        lp.removeRule(RelativeLayout.ALIGN_PARENT_LEFT)

        if (user != null && user.id == accountId) {
            if (comment.state === CommentState.SEND_ERROR) {
                // A failed own comment gets five times the right margin, which leaves room for the
                // error icon made visible beside it.
                lp.setMargins(ownHorizontalMarginPx, 0, ownHorizontalMarginPx * 5, smallVerticalParentMarginPx)
                errorImage.visibility = View.VISIBLE
            } else {
                lp.setMargins(ownHorizontalMarginPx, 0, ownHorizontalMarginPx, smallVerticalParentMarginPx)
            }

            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        } else {
            lp.setMargins(horizontalMarginPx, 0, bodyRightMarginPx, smallVerticalParentMarginPx)

            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        }

        bodyLayout.layoutParams = lp

        // The reaction button goes on the side opposite the bubble: left for own comments, right
        // for others. Its top padding comes from a different dimension in each case, and the old
        // alignment rules are cleared first for the same recycling reason.
        lp = emotionButton.layoutParams as RelativeLayout.LayoutParams
        lp.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        lp.removeRule(RelativeLayout.ALIGN_PARENT_LEFT)
        if (user != null && user.id == accountId) {
            val ownEmotionsButtonPadding = itemView.resources.getDimension(R.dimen.comment_own_emotions_button_padding).toInt()
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            emotionButton.setPadding(0, ownEmotionsButtonPadding, 0, 0)
        } else {
            val emotionsButtonPadding = itemView.resources.getDimension(R.dimen.comment_emotions_button_padding).toInt()
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            emotionButton.setPadding(0, emotionsButtonPadding, 0, 0)
        }
        emotionButton.layoutParams = lp

        // The complaint banner is hidden on every bind.
        complainLayout.visibility = View.GONE

        if (RtlChecker.isRtl()) {
            generalBodyText.textAlignment = View.TEXT_ALIGNMENT_GRAVITY
            generalBodyText.gravity = Gravity.RIGHT
            parentBodyText.textAlignment = View.TEXT_ALIGNMENT_GRAVITY
            parentBodyText.gravity = Gravity.RIGHT
        }
    }

    /**
     * Starts from the normal state, with time and reaction button shown and the status row hidden,
     * then replaces it for pending states. SENDING shows the sending icon and title.
     * SEND_MODERATION, COMMENT_COMPLAIN and both blocked states show the moderation icon and
     * title. SEND_ERROR shows only the error title; its icon is the errorImage set in bindBody.
     */
    fun bindStatus(comment: Comment) {
        bindTime(comment)
        emotionButton.visibility = View.VISIBLE
        timeText.visibility = View.VISIBLE
        sendingLayout.visibility = View.GONE

        if (comment.state === CommentState.SENDING) {
            emotionButton.visibility = View.GONE
            timeText.visibility = View.GONE
            sendingLayout.visibility = View.VISIBLE
            sendingImage.visibility = View.VISIBLE
            sendingImage.setImageResource(R.drawable.ic_chat_comment_sending)
            sendingText.setText(R.string.article_chat_sending_title)
        } else if (comment.state === CommentState.SEND_MODERATION
                || comment.state === CommentState.COMMENT_COMPLAIN
                || comment.state === CommentState.COMMENT_BLOCK
                || comment.state === CommentState.COMMENT_BLOCK_USER) {
            emotionButton.visibility = View.GONE
            timeText.visibility = View.GONE
            sendingLayout.visibility = View.VISIBLE

            emotionButton.visibility = View.GONE
            sendingImage.visibility = View.VISIBLE
            sendingImage.setImageResource(R.drawable.ic_chat_comment_moderation)
            sendingText.setText(R.string.article_chat_moderation_title)
        } else if (comment.state === CommentState.SEND_ERROR) {
            emotionButton.visibility = View.GONE
            timeText.visibility = View.GONE
            sendingLayout.visibility = View.VISIBLE
            sendingImage.visibility = View.GONE
            sendingText.setText(R.string.article_chat_error_title)
        }

        // All three reaction slots and the count are cleared before the reactions are read, so a
        // comment without reactions shows none.
        emojiImage1.visibility = View.GONE
        emojiImage1.setImageResource(0)
        emojiImage2.visibility = View.GONE
        emojiImage2.setImageResource(0)
        emojiImage3.visibility = View.GONE
        emojiImage3.setImageResource(0)
        likeNumberText.text = ""


        val reactions = comment.reactions
        if (reactions != null) {
            val comparator = Comparator<ReactionUnit> { o1, o2 -> if (o1 != null && o2 != null && o1.number <= o2.number) 0 else -1 }
            // Any exception thrown while sorting or reading the units is swallowed, leaving
            // whatever slots had been set before it.
            try {
                val reactionUnits = reactions.reactionUnits
                Collections.sort(reactionUnits, comparator)

                if (reactionUnits != null) {

                    var cnt = 0
                    var total = 0

                    // cnt counts units with a positive number, and total sums all the numbers. For
                    // example, numbers 4, 2 and 0 give cnt 2 and total 6, so two icons and the
                    // text 6 are shown.
                    for (rtn in reactionUnits) {
                        val (_, number) = rtn
                        total += number
                        if (number > 0) {
                            cnt++
                        }
                    }


                    val rtn1: ReactionUnit
                    val rtn2: ReactionUnit
                    val rtn3: ReactionUnit

                    // Slots are filled from the front of the sorted list. Only the first slot uses
                    // the chat icon variant and sets the count color, and more than three positive
                    // units still show three icons.
                    if (cnt == 1) {
                        rtn1 = reactionUnits[0]

                        tintCountByType(rtn1)

                        emojiImage1.visibility = View.VISIBLE
                        emojiImage1.setImageResource(emojiIconRes(rtn1.type, true))
                    } else if (cnt == 2) {
                        rtn1 = reactionUnits[0]
                        rtn2 = reactionUnits[1]

                        tintCountByType(rtn1)

                        emojiImage1.visibility = View.VISIBLE
                        emojiImage1.setImageResource(emojiIconRes(rtn1.type, true))
                        emojiImage2.visibility = View.VISIBLE
                        emojiImage2.setImageResource(emojiIconRes(rtn2.type, false))
                    } else if (cnt > 2) {
                        rtn1 = reactionUnits[0]
                        rtn2 = reactionUnits[1]
                        rtn3 = reactionUnits[2]

                        tintCountByType(rtn1)

                        emojiImage1.visibility = View.VISIBLE
                        emojiImage1.setImageResource(emojiIconRes(rtn1.type, true))
                        emojiImage2.visibility = View.VISIBLE
                        emojiImage2.setImageResource(emojiIconRes(rtn2.type, false))
                        emojiImage3.visibility = View.VISIBLE
                        emojiImage3.setImageResource(emojiIconRes(rtn3.type, false))
                    }
                    // A total of 0 leaves the count blank instead of showing 0.
                    if (total > 0) {
                        likeNumberText.text = total.toString()
                    }
                }
            } catch (e: Exception) {

            }

        }
    }

    /**
     * Shows the 'now' string for comments less than 60 seconds old and the formatted date
     * otherwise, then schedules itself again in 60 s. The id check stops a delayed call for a
     * comment this recycled holder no longer shows: the text is left alone and nothing is
     * rescheduled.
     */
    fun bindTime(comment: Comment) {
        if (this.comment is Comment) {
            val (currentId) = this.comment as Comment
            if (currentId != comment.id) {
                return
            }
        }

        val publishedAt = comment.publishedAt
        // publishedAt is read as seconds through Double and truncated, so 1000.7 becomes 1000. A
        // null publishedAt makes the !! throw.
        val published: Double? = publishedAt?.toDouble()
        val publishedSeconds = published!!.toLong()
        val currentTimeSeconds = System.currentTimeMillis() / 1000
        // With publishedSeconds at 1000, a current time of 1030 gives 30 and the 'now' string,
        // while 1100 gives 100 and the formatted value.
        if (currentTimeSeconds - publishedSeconds < 60) {
            timeText.text = ReaderApp.getInstance().resources.getString(R.string.chat_comment_time_now)
        } else {
            timeText.text = DateTimeHelperKt.getNewsItemDateTime(publishedSeconds)
        }

        // Refresh the relative time every minute
        timeHandler.removeCallbacksAndMessages(null)
        // With the removal just before, at most one refresh is pending per holder, even when bind
        // and reattachment both call this. The lambda captures this comment so the id check can
        // reject it later.
        timeHandler.postDelayed({ bindTime(comment) }, 60000)
    }
}
