/*
 * Shows the quiz counter panel with its next button, whose label depends on whether the current
 * question is the last one. Every setCurrent call disables the button, so callers must enable it
 * afterwards once an answer is shown.
 */
package ru.belrolia.reader5.ui.quiz

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import ru.belrolia.reader.R
import ru.belrolia.riadata.settings.di.modules.applyScaledFont
import ru.belrolia.reader5.ui.view.setBtnAnswerEnabled

class UiQuizCounter @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val mButtonNext: TextView
    var mSize = -1

    init {
        inflate(context, R.layout.ui_quizpanel, this)
        mButtonNext = findViewById<View>(R.id.button_quiz_next) as TextView

        setNextEnabled(false)
    }

    /**
     * Until setSize is called, mSize is -1 and the label is left as it is. With size 5, current 4
     * gets the results label and currents 0 to 3 get the next label.
     */
    fun setCurrent(current: Int) {
        setNextEnabled(false)
        if (mSize != -1) {
            if (current == mSize - 1)
                mButtonNext.setText(R.string.quiz_results_tableTitle)
            else
                mButtonNext.setText(R.string.quiz_detail_answer_next_button)
        }
        mButtonNext.applyScaledFont(R.style.quiz_btn_txt)
    }

    fun setNextEnabled(enabled: Boolean) {
        mButtonNext.setBtnAnswerEnabled(enabled)
    }

    fun setNextOnClick(aOnClickListener: View.OnClickListener?) {
        mButtonNext.setOnClickListener(aOnClickListener)
    }

    fun setSize(mSize: Int) {
        this.mSize = mSize
    }

}
