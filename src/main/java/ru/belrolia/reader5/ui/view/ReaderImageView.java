package ru.belrolia.reader5.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The app's image view, base of the scaled and rounded ones.
 */
public class ReaderImageView extends AppCompatImageView {

    public ReaderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ReaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReaderImageView(Context context) {
        super(context);
    }
}
