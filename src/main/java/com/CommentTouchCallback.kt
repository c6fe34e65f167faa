package com

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import ru.belrolia.reader4.data.comment.Comment
import ru.belrolia.reader4.event.comments.ReplyCommentResult

/**
 * Swipe on a comment row: a swipe to reply to that comment. The row springs back, as a reply only
 * opens the reply bar; rows that are not comments, and comments still being sent, do not swipe.
 */
class CommentTouchCallback(dragDirs: Int, swipeDirs: Int, private val adapter: ArticleCommentsAdapter) :
    ItemTouchHelper.SimpleCallback(dragDirs, swipeDirs) {

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val item = adapter.getItem(viewHolder.bindingAdapterPosition)
        return if (adapter.canReply && item is Comment && item.state == ru.belrolia.reader4.data.comment.CommentState.SEND_OK) {
            super.getSwipeDirs(recyclerView, viewHolder)
        } else 0
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.bindingAdapterPosition
        (adapter.getItem(position) as? Comment)?.let { ReplyCommentResult(it).post() }
        adapter.notifyItemChanged(position)
    }
}
