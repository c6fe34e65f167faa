/*
 * Text view that applies SputnikTypefaces.defaultRegular() in its constructors, except in the
 * layout editor, where the default typeface is kept.
 */
package ru.belrolia.radioSp21.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.SputnikTypefaces;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Regular font
public final class RegularTextView extends AppCompatTextView {

    public RegularTextView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // In the layout editor preview isInEditMode is true, so the view returns before setting
        // any typeface.
        if (isInEditMode())
            return;

        // Set after the super constructor, so this typeface replaces whatever the XML attributes
        // gave.
        setTypeface(SputnikTypefaces.defaultRegular());
    }

    public RegularTextView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
}
