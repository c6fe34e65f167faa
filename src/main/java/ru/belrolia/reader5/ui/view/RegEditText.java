/*
 * Applies the regular typeface in every constructor, so fields built in code or inflated from XML
 * use the same face.
 */
package ru.belrolia.reader5.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.SputnikTypefaces;

/**
 * Text field of the account forms, in the regular face.
 */
public class RegEditText extends AppCompatEditText {

    /**
     * Set after super, so it replaces any typeface the style or attributes applied.
     */
    public RegEditText(Context context) {
        super(context);
        setTypeface(SputnikTypefaces.regular());
    }

    public RegEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(SputnikTypefaces.regular());
    }

    public RegEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(SputnikTypefaces.regular());
    }
}
