/*
 * Bold text view that paints a colored strip behind each laid-out line before drawing its text.
 * The color comes from the tint_primary color resource.
 */
package ru.belrolia.radioSp21.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;
import com.dordeza.sputnik.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.belrolia.reader5.util.ScreenUtils;

/**
 * The bold typeface is applied by the BoldSputnikTextView constructors before this class's own
 * init runs.
 */
public final class BoldSputnikTextViewWithColorSpacing extends BoldSputnikTextView {

    public BoldSputnikTextViewWithColorSpacing(@NotNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    private void init(Context context) { }

    @Override
    public void draw(@NotNull Canvas canvas) {
        // Each draw reads the line count from the current layout, so the strips follow the text as
        // it reflows.
        final int currLines = getLayout().getLineCount();

        final Rect rect = new Rect();
        Paint mPaint = new Paint();
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.tint_primary));
        // Paint a background strip behind each line, leaving a 1dp gap between lines
        for (int i = 0; i < currLines; i++) {
            rect.top = getLayout().getLineTop(i);
            rect.left = (int) getLayout().getLineLeft(i);
            // The strip extends pxFromDp(20) past the line's right end. For example, if that call
            // returns 40, a line whose right edge is 180 gets a strip ending at 220.
            rect.right = (int) getLayout().getLineRight(i) +
                    (int) ScreenUtils.INSTANCE.pxFromDp(getContext(), 20);
            // Every line except the last has its bottom raised by pxFromDp(1). With 3 lines, i=0
            // and i=1 are shortened, while i=2 is not because i+1 equals 3.
            rect.bottom = getLayout().getLineBottom(i)
                    - (i + 1 == currLines ? 0 : (int) ScreenUtils.INSTANCE.pxFromDp(getContext(), 1));

            canvas.drawRect(rect, mPaint);
        }

        // The text is drawn after the strips, so it appears on top of them.
        super.draw(canvas);
    }

    public BoldSputnikTextViewWithColorSpacing(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
}
