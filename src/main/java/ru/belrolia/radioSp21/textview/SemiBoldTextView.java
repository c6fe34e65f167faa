/*
 * Text view that sets its typeface to SputnikTypefaces.semiBold() in both constructors, except in
 * the layout editor preview.
 */
package ru.belrolia.radioSp21.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.SputnikTypefaces;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SemiBoldTextView extends AppCompatTextView {

    public SemiBoldTextView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    private void init(Context context) {
        // When the view is rendered in the layout editor, it keeps the default typeface and this
        // method does nothing.
        if (isInEditMode()) {
            return;
        }

        // Runs after the super constructor, so it replaces any typeface set from XML attributes.
        setTypeface(SputnikTypefaces.semiBold());
    }

    public SemiBoldTextView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
}
