package ru.belrolia.reader5.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.dordeza.sputnik.R
import ru.belrolia.reader4.data.ApiClient
import ru.belrolia.reader4.data.article.body.Poll
import ru.belrolia.reader4.event.RebindPollResult
import ru.belrolia.riadata.settings.di.modules.applyScaledFont

/**
 * A poll of the article: its question, then one button per answer with its votes. A tap votes on
 * the backend; the poll takes the counts it answers with and the list redraws (RebindPollResult).
 */
class PollViewSp21 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    fun onBind(poll: Poll) {
        removeAllViews()
        val question = TextView(context)
        question.text = poll.question
        question.applyScaledFont(R.style.header_3)
        addView(question)
        val total = poll.answers?.sumOf { it.votes } ?: 0
        addView(TextView(context).apply { text = context.getString(R.string.poll_votes, total) })
        poll.answers?.forEach { answer ->
            val button = Button(context)
            button.text = "${answer.text} (${answer.votes})"
            button.setOnClickListener { vote(poll, answer.id) }
            addView(button)
        }
    }

    private fun vote(poll: Poll, answerId: String?) {
        Thread {
            val result = ApiClient.post("polls/" + ApiClient.enc(poll.id), mapOf("answer" to answerId))
            val updated = if (result.isOk) result.`as`(Poll::class.java) else null
            if (updated != null) {
                poll.answers = updated.answers
                RebindPollResult(poll.id).post()
            }
        }.start()
    }
}
