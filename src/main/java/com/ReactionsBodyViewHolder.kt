/*
 * Shows six article reactions in a ReactionsView. Each reaction slot gets its own touch listener,
 * and all of these listeners share one caption listener that holds the six icon views. While the
 * item view is attached, a ReactionsTouchListener is registered on the parent RecyclerView. bind
 * refreshes the displayed reactions on every call. Only when a different item instance arrives
 * does it re-center and resize the layout (when measuredSpan is positive) and start a
 * ReactionsUpdater if the cached reactions are missing or stale. resizeReactions derives button
 * widths and gaps from the tablet width or the phone's natural row width.
 */
package com

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import ru.belrolia.reader4.data.article.body.ReactionsBodyItem
import ru.belrolia.reader4.ui.view.ReactionView
import ru.belrolia.reader4.ui.view.ReactionsView
import ru.belrolia.reader5.listener.CaptionChangedImpl
import ru.belrolia.reader5.listener.ReactionsViewOnTouchListenerImpl
import ru.belrolia.reader5.util.ScreenUtils

/**
 * View holder for article body reactions
 */
class ReactionsBodyViewHolder(itemView: View) : BaseViewHolder(itemView) {

    /**
     * With the default of 0, bind skips both centerLayout and resizeReactions.
     */
    var measuredSpan: Int = 0

    /**
     * The same instance is kept across attach and detach cycles, so detach removes exactly the
     * listener that attach added.
     */
    private var touchListener: ReactionsTouchListener? = null

    /**
     * This is compared by identity in bind, so binding the same instance again skips the layout
     * and reload work.
     */
    private var reactionsItem: ReactionsBodyItem? = null

    /**
     * Sets the number of touch-listener slots and the number of buttons in the width math, which
     * leaves five gaps between them.
     */
    private val reactionCount = 6
    val reactionsView: ReactionsView

    private var likeButton: ReactionView? = null
    private var laughButton: ReactionView? = null
    private var wowButton: ReactionView? = null
    private var sadButton: ReactionView? = null
    private var angryButton: ReactionView? = null
    private var dislikeButton: ReactionView? = null

    private var likeIcon: ImageView? = null
    private var hahaIcon: ImageView? = null
    private var wowIcon: ImageView? = null
    private var sadIcon: ImageView? = null
    private var angryIcon: ImageView? = null
    private var dislikeIcon: ImageView? = null

    private var reactionsLayout: ConstraintLayout? = null

    init {
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // The listener is created once per holder and registered with the parent
                // RecyclerView on each attach.
                if (touchListener == null) {
                    touchListener = ReactionsTouchListener()
                }
                // Item touch listeners can only be added to a RecyclerView parent, so any other
                // parent is skipped.
                val parent = itemView.parent
                if (parent is RecyclerView) {
                    parent.addOnItemTouchListener(touchListener!!)
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                val parent = itemView.parent
                if (parent is RecyclerView && touchListener != null) {
                    // Removing the listener on detach keeps repeated attaches from registering it
                    // on the RecyclerView more than once.
                    parent.removeOnItemTouchListener(touchListener!!)
                }
            }
        })

        reactionsView = itemView.findViewById(R.id.item_body_reactions_view)

        likeButton = itemView.findViewById(R.id.reaction_like)
        laughButton = itemView.findViewById(R.id.reaction_laugh)
        wowButton = itemView.findViewById(R.id.reaction_wow)
        sadButton = itemView.findViewById(R.id.reaction_sad)
        angryButton = itemView.findViewById(R.id.reaction_angry)
        dislikeButton = itemView.findViewById(R.id.reaction_dislike)

        likeIcon = itemView.findViewById(R.id.item_body_reaction_like_view)
        hahaIcon = itemView.findViewById(R.id.item_body_reaction_haha_view)
        wowIcon = itemView.findViewById(R.id.item_body_reaction_wow_view)
        sadIcon = itemView.findViewById(R.id.item_body_reaction_sad_view)
        angryIcon = itemView.findViewById(R.id.item_body_reaction_angry_view)
        dislikeIcon = itemView.findViewById(R.id.item_body_reaction_dislike_view)

        // CaptionChangedImpl listener that change mCaptionView and activeReactionIcon fields
        val captionChangedImpl = CaptionChangedImpl() // local caption changed listener
        captionChangedImpl.setCaptionViewLike(likeIcon)
        captionChangedImpl.setCaptionViewAmazing(wowIcon)
        captionChangedImpl.setCaptionViewSmile(hahaIcon)
        captionChangedImpl.setCaptionViewSad(sadIcon)
        captionChangedImpl.setCaptionViewAngry(angryIcon)
        captionChangedImpl.setCaptionViewDislike(dislikeIcon)

        reactionsLayout = itemView.findViewById(R.id.item_body_reactions_layout)

        // Each slot index gets its own touch listener holding this holder, but all six share one
        // caption listener.
        for (i in 0 until reactionCount) {
            // This local shadows the touchListener field and is a per-slot listener, not the one
            // registered on the RecyclerView.
            val touchListener = ReactionsViewOnTouchListenerImpl(this)
            touchListener.setOnCaptionChangedListener(captionChangedImpl)
            reactionsView.setTouchListener(touchListener, i)
        }
    }

    /**
     * Resize reactions on body fragment
     */
    fun resizeReactions() {
        // reaction width is 58dp, horizontal padding is 21dp on each side
        var viewSpan = 58.0f
        val spanHor: Int
        // On a phone, the span is exactly the natural row width of 6 × 58dp plus 42dp, converted
        // to pixels.
        if (DeviceLayoutHelper.isTablet()) {
            spanHor = DeviceLayoutHelper.getTabletWidth()
        } else {
            spanHor = ScreenUtils.pxFromDp(itemView.context, reactionCount * 58.0f + 2 * 21.0f).toInt()
        }

        val paddings = 2 * 21.0f
        var measuredWidth = ScreenUtils.pxFromDp(itemView.context, reactionCount * 58.0f + paddings)
        // The buttons shrink only when the natural row is wider than the span. For example, a
        // 600px tablet width at density 2 gives 780px > 600, so measuredWidth becomes 600 − 84 =
        // 516px and viewSpan becomes 516 / 6 / 2 = 43dp.
        if (measuredWidth > spanHor.toFloat()) {
            measuredWidth = spanHor.toFloat() - ScreenUtils.pxFromDp(itemView.context, paddings)
            viewSpan = measuredWidth / reactionCount / itemView.resources.displayMetrics.density
        }

        // This is a pixel gap despite the name: the leftover width is split over the five gaps.
        // With a 900px tablet width at density 2, it is (900 − 780) / 5 = 24px; in the 600px case
        // it is (600 − 516) / 5 = 16px.
        val dp2 = (spanHor - measuredWidth.toInt()) / (reactionCount - 1)

        // The first button only gets a width, and the other five also get the gap as their left
        // margin; each cast requires LinearLayout params.
        var params = likeButton!!.layoutParams as LinearLayout.LayoutParams
        params.width = ScreenUtils.pxFromDp(itemView.context, viewSpan).toInt()
        likeButton!!.layoutParams = params

        params = laughButton!!.layoutParams as LinearLayout.LayoutParams
        params.width = ScreenUtils.pxFromDp(itemView.context, viewSpan).toInt()
        // Only the left margin is replaced, and the top, right and bottom margins are kept.
        params.setMargins(dp2, params.topMargin, params.rightMargin, params.bottomMargin)
        laughButton!!.layoutParams = params

        params = wowButton!!.layoutParams as LinearLayout.LayoutParams
        params.width = ScreenUtils.pxFromDp(itemView.context, viewSpan).toInt()
        params.setMargins(dp2, params.topMargin, params.rightMargin, params.bottomMargin)
        wowButton!!.layoutParams = params

        params = sadButton!!.layoutParams as LinearLayout.LayoutParams
        params.width = ScreenUtils.pxFromDp(itemView.context, viewSpan).toInt()
        params.setMargins(dp2, params.topMargin, params.rightMargin, params.bottomMargin)
        sadButton!!.layoutParams = params

        params = angryButton!!.layoutParams as LinearLayout.LayoutParams
        params.width = ScreenUtils.pxFromDp(itemView.context, viewSpan).toInt()
        params.setMargins(dp2, params.topMargin, params.rightMargin, params.bottomMargin)
        angryButton!!.layoutParams = params

        params = dislikeButton!!.layoutParams as LinearLayout.LayoutParams
        params.width = ScreenUtils.pxFromDp(itemView.context, viewSpan).toInt()
        params.setMargins(dp2, params.topMargin, params.rightMargin, params.bottomMargin)
        dislikeButton!!.layoutParams = params
    }

    fun bind(pData: ReactionsBodyItem) {
        // The displayed reactions are rebound on every call; only the work below is skipped for an
        // item instance already bound.
        reactionsView.bindReactions(pData)

        if (pData !== this.reactionsItem) {
            this.reactionsItem = pData
            if (reactionsItem != null) {
                // On phones the row is centered before resizing, while on tablets it keeps its
                // layout position.
                if (measuredSpan > 0) {
                    if (!DeviceLayoutHelper.isTablet()) {
                        centerLayout()
                    }
                    resizeReactions()
                }
                // A reload needs both articleId and articleIssuer. For example, a reactions entity
                // stamped three minutes ago is 180000 ms old, which exceeds 120000, so an updater
                // starts.
                if (!TextUtils.isEmpty(reactionsItem!!.articleId) && !TextUtils.isEmpty(reactionsItem!!.articleIssuer)) {
                    // 2 minutes expiration period
                    if (reactionsItem!!.reactionsEntity == null ||
                            TextUtils.isEmpty(reactionsItem!!.reactionsEntity!!.id) ||
                            reactionsItem!!.reactionsEntity!!.timestamp == null ||
                            reactionsItem!!.reactionsEntity!!.timestamp + 120000L < System.currentTimeMillis()) {
                        // A new updater is created for this item each time a reload is needed.
                        val updater = ReactionsUpdater(reactionsItem!!)
                        updater.start()
                    }
                }
            }
        }
    }

    /**
     * Requires RelativeLayout params on reactionsLayout. Assigning the params back makes the
     * horizontal-centering rule take effect.
     */
    fun centerLayout() {
        val params = reactionsLayout!!.layoutParams as RelativeLayout.LayoutParams
        params.addRule(RelativeLayout.CENTER_HORIZONTAL)
        reactionsLayout!!.layoutParams = params
    }
}
