/*
 * Interpolates the color, offset and blur radius of two non-null ShadowStyle values by fraction f
 * into a new ShadowStyle.
 */
package com;

public abstract class ValueLerpKt {
    public static final ShadowStyle lerp(ShadowStyle start, ShadowStyle stop, float f) {
        NullChecks.checkNotNullParameter(start, "start");
        NullChecks.checkNotNullParameter(stop, "stop");
        return new ShadowStyle(ColorLerp.lerp(start.getColor(), stop.getColor(), f),
                OffsetLerp.lerp(start.getOffset(), stop.getOffset(), f),
                FloatLerp.lerp(start.getBlurRadius(), stop.getBlurRadius(), f), null);
    }
}
