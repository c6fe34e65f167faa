/*
 * Text view that replaces its typeface with SputnikTypefaces.bold() when it is constructed. It is
 * not final, so subclasses inherit that typeface.
 */
package ru.belrolia.radioSp21.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.SputnikTypefaces;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BoldSputnikTextView  extends AppCompatTextView {

    public BoldSputnikTextView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context);
    }

    /**
     * Runs after the super constructor has applied XML attributes, so this bold typeface replaces
     * any typeface those attributes set.
     */
    private void init(Context context) {
        this.setTypeface(SputnikTypefaces.bold());
    }

    public BoldSputnikTextView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }
}
