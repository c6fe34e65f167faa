/*
 * Changes the cover's margins in place through its own layout params, top and bottom together or
 * start and end together, each pair to one value.
 */
package ru.belrolia.reader5.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Cover of the feed's first item. The header resize moves its margins: vertical ones on a
 * shrink, horizontal ones on a grow.
 */
public class FirstItemImageView extends ScaledImageView {

    public FirstItemImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FirstItemImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FirstItemImageView(Context context) {
        super(context);
    }

    /**
     * Works only when the parent gives margin layout params; otherwise the call does nothing.
     */
    public void changeVertMargin(int marginPx) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).topMargin = marginPx;
            ((ViewGroup.MarginLayoutParams) lp).bottomMargin = marginPx;
            // Setting the params again requests a new layout, so the changed margins take effect.
            setLayoutParams(lp);
        }
    }

    /**
     * Start and end follow the layout direction, and both get the same value, so the margins stay
     * symmetric in either direction.
     */
    public void changeHorzMargin(int marginPx) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).setMarginStart(marginPx);
            ((ViewGroup.MarginLayoutParams) lp).setMarginEnd(marginPx);
            setLayoutParams(lp);
        }
    }
}
