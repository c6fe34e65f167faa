/*
 * Builds a quiz screen from a layout holding a toolbar, a content area and a counter panel, and
 * connects them to a QuizActivityAdapter. The adapter reports each change through onDataChanged.
 * That callback swaps in the new view when one is passed, then reads the shared
 * QuizActivityAdapter.mState to update the counter, the toolbar title and the next button. The
 * constructor sizes and resets the counter before calling adapter.update(), because the first
 * callback relies on that setup.
 */
package ru.belrolia.reader5.ui.quiz

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.appcompat.widget.Toolbar

import ru.belrolia.reader.R
import ru.belrolia.reader4.data.article.Quiz
import ru.belrolia.reader5.ui.utils.setBestToolBarFont

class BestContentQuiz(context: Context, quiz: Quiz, articleUrl: String?) :
    RelativeLayout(context) {

    internal var quiz: Quiz
    internal var articleUrl: String?
    private val mContentHolder: ViewGroup
    private val uiQuizCounter: UiQuizCounter
    internal var toolbar: Toolbar
    internal var adapter: QuizActivityAdapter

    init {
        this.quiz = quiz
        this.articleUrl = articleUrl

        inflate(context, R.layout.quiz_best_content, this)
        mContentHolder = findViewById(R.id.content_holder)
        uiQuizCounter = findViewById(R.id.ui_quiz_counter)
        toolbar = findViewById(R.id.toolbar)

        toolbar.title = ""
        toolbar.setBestToolBarFont()

        adapter = QuizActivityAdapter(
            context, this.quiz, this.articleUrl,
            object : QuizActivityAdapter.OnDataChangeListener {
                override fun onDataChanged(v: View?) {
                    // A null view keeps the current content, and the callback only refreshes the
                    // counter, title and button.
                    if (v != null) {
                        mContentHolder.removeAllViews()
                        mContentHolder.addView(v)
                    }
                    // The counter's setCurrent disables the next button, so it must run before the
                    // stage checks below, which enable the button again for either answer stage.
                    uiQuizCounter.setCurrent(QuizActivityAdapter.mState!!.questionIndex())
                    setCurrent(QuizActivityAdapter.mState!!.questionIndex())

                    if (QuizActivityAdapter.mState!!.stage() == QuizState.Stage.CORRECT_ANSWER) {
                        uiQuizCounter.setNextEnabled(true)
                    } else if (QuizActivityAdapter.mState!!.stage() == QuizState.Stage.WRONG_ANSWER) {
                        uiQuizCounter.setNextEnabled(true)
                    }
                    // At RESULT the question index is -1, so setCurrent above has just written a
                    // title starting with 0. This line replaces it.
                    if (QuizActivityAdapter.mState!!.stage() == QuizState.Stage.RESULT) {
                        toolbar.title = resources.getString(R.string.quiz_cell_title)
                    }
                    // The counter panel is hidden before the quiz starts and on the result screen,
                    // and shown for the question and answer stages.
                    if (QuizActivityAdapter.mState!!.stage() == QuizState.Stage.RESULT ||
                        QuizActivityAdapter.mState!!.stage() == QuizState.Stage.START
                    ) {
                        uiQuizCounter.setVisibility(View.GONE)
                    } else {
                        uiQuizCounter.setVisibility(View.VISIBLE)
                    }
                }
            }
        )

        // The next button runs the adapter's own next-question listener, so the counter shows
        // progress but does not move the state itself.
        uiQuizCounter.setNextOnClick(adapter.mOnNextQuestionButtonOnClickListener)
        uiQuizCounter.setSize(this.quiz.questions.size)
        uiQuizCounter.setCurrent(0)
        setCurrent(0)
        adapter.update()
    }

    /**
     * Titles the toolbar with a one-based position, the quiz_result_of string and the question
     * count. For position 2 in a 5-question quiz it reads 3, that string, then 5.
     */
    fun setCurrent(position: Int) {
        val size = quiz.questions.size
        if (size != -1) {
            val curr = position + 1
            toolbar.title =
                curr.toString() + " " + context.resources.getString(R.string.quiz_result_of) + " " + size
        }
    }

}
