/*
 * A text view that adds a custom "correct" drawable state, so a state-list drawable can style
 * right and wrong results differently. setCorrect stores the flag and calls refreshDrawableState,
 * which makes the framework run onCreateDrawableState again and merge the extra state in.
 */
package ru.belrolia.reader4.ui.quiz;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import ru.belrolia.reader.R;

public class ResultItem extends AppCompatTextView {
    public static final int[] correctStateSet = {R.attr.state_correct};
    public boolean correct;

    public ResultItem(Context context) {
        this(context, null);
    }

    public ResultItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved for the "correct" state
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (correct) {
            mergeDrawableStates(drawableState, correctStateSet);
        }
        return drawableState;
    }

    public void setCorrect(boolean st) {
        correct = st;
        refreshDrawableState();
    }
}
