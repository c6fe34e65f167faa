/*
 * Binds comment reactions to a RadioSp21ReactionsView. When a new item instance with an article id
 * and issuer arrives, it starts a ReactionsUpdater unless the cached reactions have an id and are
 * under two minutes old. It applies the same refresh rule as the body holder, but without any
 * layout or touch handling.
 */
package com

import android.text.TextUtils
import android.view.View

import ru.belrolia.radioSp21.reactions.RadioSp21ReactionsView
import ru.belrolia.reader4.data.article.body.ReactionsBodyItem

/**
 * View holder for comment reactions
 */
class ReactionsCommentViewHolder(view: View) : BaseViewHolder(view) {
    val reactionCount: Int = 6
    private val reactionsView: RadioSp21ReactionsView = view.findViewById(R.id.item_comment_reactions_view)

    private var reactionsItem: ReactionsBodyItem? = null

    init {
        for (i in 0 until reactionCount) {
        }
    }

    fun bind(pData: ReactionsBodyItem) {
        // The view is refreshed on every bind; only the reload depends on the item instance
        // changing.
        reactionsView.bindReactions(pData)
        // An identity check means an equal but distinct item instance still counts as new.
        if (pData !== reactionsItem) {
            reactionsItem = pData
            if (reactionsItem != null && !TextUtils.isEmpty(reactionsItem!!.articleId)
                    && !TextUtils.isEmpty(reactionsItem!!.articleIssuer)) {
                // reactions loaded less than two minutes ago are not reloaded
                if (reactionsItem!!.reactionsEntity == null ||
                        TextUtils.isEmpty(reactionsItem!!.reactionsEntity!!.id) ||
                        reactionsItem!!.reactionsEntity!!.timestamp == null ||
                        reactionsItem!!.reactionsEntity!!.timestamp + 120000L < System.currentTimeMillis()) {
                    val updater = ReactionsUpdater(reactionsItem!!)
                    updater.start()
                }
            }
        }
    }
}
