/*
 * Text view that sets SputnikTypefaces.regular() as its typeface in each of its three
 * constructors. One constructor takes only a Context, so the view can be built from code without
 * attributes.
 */
package ru.belrolia.radioSp21.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.SputnikTypefaces;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RegularSputnikTextView extends AppCompatTextView {

    public RegularSputnikTextView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    /**
     * Called after super, so the typeface set here replaces any typeface from XML attributes.
     */
    private void init(Context context) {
        setTypeface(SputnikTypefaces.regular());
    }

    public RegularSputnikTextView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Used when the view is created in code with no attributes. The typeface is still applied.
     */
    public RegularSputnikTextView(@NotNull Context context) {
        super(context);
        init(context);
    }
}
