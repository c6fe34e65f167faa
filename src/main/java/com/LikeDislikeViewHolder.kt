/*
 * Shows an article's like and dislike counts and sends a vote on tap. vote runs the POST on a new
 * thread and reports start and finish through events. A successful reply is parsed into a fresh
 * item and posted for the row to redraw, so the labels change only in bind.
 */
package com

import android.view.View
import android.widget.Button
import com.dordeza.sputnik.R
import ru.belrolia.reader4.data.ApiClient
import ru.belrolia.reader4.data.article.body.LikeDislikeBodyItem
import ru.belrolia.reader4.event.like_dislike.IncomeLikeDislikeResult
import ru.belrolia.reader4.event.like_dislike.LikeDislikeOperationFinishedEvent
import ru.belrolia.reader4.event.like_dislike.LikeDislikeOperationStartedEvent

/**
 * The article's likes and dislikes; a tap sends the reader's vote to the backend, which answers
 * with the counts as they are now (IncomeLikeDislikeResult redraws the row).
 */
class LikeDislikeViewHolder(view: View) : BaseViewHolder(view) {
    private val like: Button = view.findViewById(R.id.like_button)
    private val dislike: Button = view.findViewById(R.id.dislike_button)
    private var item: LikeDislikeBodyItem? = null

    init {
        like.setOnClickListener { vote("like") }
        dislike.setOnClickListener { vote("dislike") }
    }

    fun bind(pData: LikeDislikeBodyItem) {
        mCurrentBodyItem = pData
        item = pData
        // Each label is the localized word, a space and the count; for example, 12 likes follow
        // the like string after one space.
        like.text = itemView.context.getString(R.string.like) + " " + pData.likes
        dislike.text = itemView.context.getString(R.string.dislike) + " " + pData.dislikes
    }

    private fun vote(kind: String) {
        // A tap before bind sends no vote and posts no events.
        val current = item ?: return
        LikeDislikeOperationStartedEvent(null).post()
        Thread {
            val result = ApiClient.post(
                "articles/" + ApiClient.enc(current.articleIssuer) + "/" + ApiClient.enc(current.articleId) + "/likes",
                mapOf("vote" to kind)
            )
            // On failure the finished event carries "HTTP " plus the status code, for example
            // "HTTP 500"; an OK reply that parses to no item takes the same path.
            val updated = if (result.isOk) result.`as`(LikeDislikeBodyItem::class.java) else null
            if (updated != null) {
                IncomeLikeDislikeResult(updated.articleId, updated).post()
                LikeDislikeOperationFinishedEvent(null).post()
            } else {
                LikeDislikeOperationFinishedEvent("HTTP " + result.code).post()
            }
        }.start()
    }
}
