/*
 * Image view that keeps a set width-to-height ratio: it measures as usual, then forces its height
 * to follow the measured width. While the ratio is zero it keeps whatever size the parent's
 * measurement gave.
 */
package ru.belrolia.reader5.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class ScaledImageView extends ReaderImageView {

    /**
     * Width divided by height. Zero is the default and turns the resizing off, so setRatio must be
     * called before the ratio has any effect.
     */
    private double mRatio = 0;

    public ScaledImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScaledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaledImageView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Example: a measured width of 900 and a ratio of 1.5 give a height of 900 / 1.5 = 600.
        // The int cast drops any fraction, so a ratio of 1.3 gives 692, not 692.3.
        if (mRatio != 0f) {
            if (mRatio > 1.0) {
                super.onMeasure(widthMeasureSpec, (int) ((double) width / mRatio));
                setMeasuredDimension(width, (int) ((double) width / mRatio));
            } else {
                super.onMeasure(width, (int) ((double) width / mRatio));
                setMeasuredDimension(width, (int) ((double) width / mRatio));
            }
        }
    }

    public void setRatio(double ratio) {
        this.mRatio = ratio;
    }
}
