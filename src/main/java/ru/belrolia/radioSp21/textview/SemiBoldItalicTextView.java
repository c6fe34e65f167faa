/*
 * Text view that sets its typeface to SputnikTypefaces.semiBoldItalic() in both constructors.
 */
package ru.belrolia.radioSp21.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.SputnikTypefaces;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SemiBoldItalicTextView extends AppCompatTextView {

    public SemiBoldItalicTextView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    /**
     * Runs after the super constructor has applied XML attributes, so this typeface overrides
     * theirs. Edit mode is not checked here.
     */
    private void init(Context context) {
        setTypeface(SputnikTypefaces.semiBoldItalic());
    }

    public SemiBoldItalicTextView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
}
