/*
 * Blends two font weights by fraction and clamps the result to 1..1000, the range FontWeight
 * accepts; for example 400 to 700 at 0.5 gives 550, and fraction 2 gives 1000.
 */
package com;

import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.util.MathHelpersKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public abstract class FontWeightInterpolatorKt {
    public static final FontWeight interpolate(final FontWeight start, final FontWeight stop, final float fraction) {
        Intrinsics.checkNotNullParameter(start, "start");
        Intrinsics.checkNotNullParameter(stop, "stop");
        return new FontWeight(RangesKt.coerceIn(MathHelpersKt.lerp(start.getWeight(), stop.getWeight(), fraction), 1, 1000));
    }
}
