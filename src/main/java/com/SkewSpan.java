/*
 * Text span that slants text horizontally by adding a fixed skew to the paint.
 */
package com;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import kotlin.jvm.internal.Intrinsics;

public class SkewSpan extends MetricAffectingSpan {

    public final float skewX;

    public SkewSpan(float skewX) {
        this.skewX = skewX;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        Intrinsics.checkNotNullParameter(textPaint, "textPaint");
        // Adds to the current skew so nested spans stack, for example 0.25 over an existing -0.25
        // gives 0; measuring applies the same change as drawing.
        textPaint.setTextSkewX(textPaint.getTextSkewX() + skewX);
    }

    @Override
    public void updateMeasureState(TextPaint textPaint) {
        Intrinsics.checkNotNullParameter(textPaint, "textPaint");
        textPaint.setTextSkewX(textPaint.getTextSkewX() + skewX);
    }
}
