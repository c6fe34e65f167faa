/*
 * Builds quiz answer options as buttons added in code. Each button is tagged with an integer, so
 * one shared click listener can tell them apart. setOnButtonClickListener stores the listener for
 * buttons added later and also applies it to every child already present. This means it works
 * whether it is called before or after the buttons are created.
 */
package ru.belrolia.reader4.ui.quiz;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import com.FontProvider;
import com.UiUtils;

import ru.belrolia.reader.R;
import ru.belrolia.reader4.ReaderApp;

public class QuizRadioGroup extends RadioGroup {
    public final LayoutInflater inflater;
    public OnClickListener buttonClickListener;

    public QuizRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(getContext());
    }

    public void setOnButtonClickListener(OnClickListener listener) {
        buttonClickListener = listener;

        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            v.setOnClickListener(buttonClickListener);
        }
    }

    public void addVariantButton(CharSequence variant, int id) {
        Button b = new Button(getContext());
        b.setTypeface(FontProvider.getInstance().getAnswerTypeface());
        b.setText(variant);
        // The tag is stored as a boxed Integer, so getTag on the button returns an Integer, not an
        // int.
        b.setTag(id);
        int marginVertical = 0;
        ViewGroup.MarginLayoutParams layoutParams;
        b.setAllCaps(false);
        b.setTextColor(Color.BLACK);
        b.setBackground(UiUtils.getDrawable(R.drawable.button_bg_answer_variant_quiz));
        // If no listener has been set yet, this stores null, and the button gets a listener only
        // when setOnButtonClickListener is called later.
        b.setOnClickListener(buttonClickListener);
        UiUtils.setTextSizeFromDimen(b, R.dimen.quiz_answer_text_size);

        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        int paddingSide = 0;
        // On tablets both sides are inset by a dimension resource. Elsewhere the side margin stays
        // 0.
        if (UiUtils.isTablet()) {
            paddingSide = ReaderApp.getInstance().getResources().getDimensionPixelSize(R.dimen.quiz_answer_button_left_tablet_margin);
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        marginVertical = ReaderApp.getInstance().getResources().getDimensionPixelSize(R.dimen.quiz_answer_button_top_margin);
        // The top margin comes from a resource in pixels, while the bottom margin is a fixed 4 px.
        layoutParams.setMargins(paddingSide, marginVertical, paddingSide, 4);

        addView(b, layoutParams);
    }

    public void addTextButton(CharSequence text, int tag) {
        Button b = new Button(getContext());
        // Unlike addVariantButton, this uses a fixed size of 19 scaled pixels, the default
        // typeface and background, and 4 px margins above and below.
        b.setTextSize(19);
        b.setText(text);
        b.setTag(tag);
        b.setTextColor(Color.BLACK);
        b.setOnClickListener(buttonClickListener);

        final LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 4, 0, 4);
        addView(b, layoutParams);
    }
}
