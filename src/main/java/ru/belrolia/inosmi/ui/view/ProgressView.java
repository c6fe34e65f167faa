/*
 * A FrameLayout that holds one centred indeterminate ProgressBar. startLoadingAnimation shows it,
 * stopLoadingAnimation hides it, and destroy hides and detaches it for good.
 */
package ru.belrolia.inosmi.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Loading indicator: a spinning wheel in the middle, turning only between startLoadingAnimation
 * and stopLoadingAnimation.
 */
public class ProgressView extends FrameLayout {

    private ProgressBar wheel;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        wheel = new ProgressBar(context);
        wheel.setIndeterminate(true);
        // INVISIBLE rather than GONE keeps the wheel's space, so showing it does not change the
        // layout.
        wheel.setVisibility(View.INVISIBLE);
        addView(wheel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void startLoadingAnimation() {
        // After destroy the wheel is null and both calls do nothing.
        if (wheel != null) {
            wheel.setVisibility(View.VISIBLE);
        }
    }

    public void stopLoadingAnimation() {
        if (wheel != null) {
            wheel.setVisibility(View.INVISIBLE);
        }
    }


    /** Stops the wheel and lets it go; the view shows nothing afterwards. */
    public void destroy() {
        stopLoadingAnimation();
        // removeAllViews also removes any child added from outside, not only the wheel.
        removeAllViews();
        wheel = null;
    }
}
