/*
 * A panel holding a Next button inflated from a layout. The button starts hidden and becomes
 * visible only through showNextButton. setSize must be given the question count for setCurrent to
 * relabel the button. While size is still -1, setCurrent only hides the button and leaves its text
 * unchanged.
 */
package ru.belrolia.reader4.ui.quiz;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.FontProvider;
import com.UiUtils;

import ru.belrolia.reader.R;

public class UiQuizCounter extends LinearLayout {

    /**
     * -1 marks the question count as not yet known.
     */
    public int size = -1;
    public Button nextButton;

    public UiQuizCounter(Context context) {
        this(context, null);
    }

    public UiQuizCounter(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.ui_quizpanel, this);

        nextButton = (Button) findViewById(R.id.button_quiz_next);
        nextButton.setTypeface(FontProvider.getInstance().getButtonTypeface());
        UiUtils.setTextSizeFromDimen(nextButton, R.dimen.quiz_button_text_size);
        nextButton.setVisibility(View.GONE);
    }

    public void setNextOnClick(OnClickListener listener) {
        nextButton.setOnClickListener(listener);
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setCurrent(int number) {
        nextButton.setVisibility(View.GONE);

        if (size != -1) {
            // The last question leads to the results table
            if (number == size - 1) {
                // Indices are zero-based. With size 5, number 4 gets the results label and numbers
                // 0 to 3 get the next label.
                nextButton.setText(R.string.quiz_results_tableTitle);
            } else {
                nextButton.setText(R.string.quiz_detail_answer_next_button);
            }
        }
    }

    public void showNextButton() {
        nextButton.setVisibility(View.VISIBLE);
    }
}
