package com

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.belrolia.reader4.data.comment.IComment
import ru.belrolia.reader4.data.comment.NextPageComment
import ru.belrolia.reader4.event.comments.ShowHideProgressCommentsList

/** The "older comments" row at the head of a comments list: a tap loads the page before it. */
class LoadMoreCommentsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind(item: IComment, position: Int) {
        val page = item as NextPageComment
        itemView.setOnClickListener {
            ShowHideProgressCommentsList(true).post()
            LoadOlderCommentsTask(AuthChecker.getIssuer(), page.articleId, page.beforeId).executeOnThreadCustomExecutor("")
        }
    }
}
