/*
 * Color, elevation and size accessors for an icon; the default size packs 48 by 48 into one long.
 */
package com;
import androidx.compose.ui.util.InlineClassHelperKt;

public interface IconColors {

    long getBackgroundColor();

    long getContentColor();

    long getDisabledColor();

    float getElevation();

    default long getDefaultSize() {
        return InlineClassHelperKt.packFloats(48f, 48f);
    }

}
