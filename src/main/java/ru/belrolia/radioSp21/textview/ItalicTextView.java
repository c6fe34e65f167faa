/*
 * Text view that sets its typeface to SputnikTypefaces.italic() in every constructor.
 */
package ru.belrolia.radioSp21.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.SputnikTypefaces;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ItalicTextView extends AppCompatTextView {

    public ItalicTextView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    /**
     * Runs after the super constructor, so this typeface overrides any typeface applied from XML
     * attributes.
     */
    private void init(Context context) {
        setTypeface(SputnikTypefaces.italic());
    }

    public ItalicTextView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
}
