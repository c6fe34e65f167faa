package ru.belrolia.reader4.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.ReactionsUpdater
import ru.belrolia.reader4.data.article.body.ReactionsBodyItem
import ru.belrolia.reader4.event.comments.CommentLikeDislikeStartedEvent
import ru.belrolia.reader5.listener.ReactionsViewOnTouchListenerImpl

/**
 * The six reactions (like, haha, wow, sad, angry, dislike: its ReactionView children in that order)
 * of an article or of a comment, with their counts. Choosing one sends it (again: takes it back).
 */
class ReactionsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    /** Set by the screens that show reactions; the comments screen's panel is not the popular comments block. */
    var isFromPopularCommentsBlock = false

    private var item: ReactionsBodyItem? = null
    private var commentId: String? = null

    private val reactions: List<ReactionView>
        get() = (0 until childCount).map { getChildAt(it) }.filterIsInstance<ReactionView>()

    fun setTouchListener(listener: ReactionsViewOnTouchListenerImpl, index: Int) {
        reactions.getOrNull(index)?.setOnTouchListener(listener)
    }

    /** An article's reactions. */
    fun bindReactions(item: ReactionsBodyItem) = bindReactions(item, item.articleIssuer, item.articleId ?: "", null)

    /** The reactions of a comment (commentId) of an article, or the article's own (commentId null). */
    fun bindReactions(item: ReactionsBodyItem, issuer: String?, articleId: String, commentId: String?) {
        item.articleIssuer = issuer
        item.articleId = articleId
        this.item = item
        this.commentId = commentId
        reactions.forEachIndexed { i, view -> view.bind(TYPES[i], item.reactionUnits?.firstOrNull { it.type == TYPES[i] }) }
    }

    /** The reaction under x (in this view), if any. */
    fun reactionAt(x: Float): ReactionView? = reactions.firstOrNull { x >= it.left && x < it.right }

    fun react(reaction: ReactionView) {
        val item = item ?: return
        commentId?.let { CommentLikeDislikeStartedEvent(it).post() }
        ReactionsUpdater(item, reaction.type, commentId).start()
    }

    companion object {
        val TYPES = intArrayOf(5, 10, 20, 30, 40, 50)
    }
}
