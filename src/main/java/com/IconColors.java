package com;

/**
 * Colors and elevation for an icon button; the default size is 48x48 dp.
 */
public interface IconColors {

    long getBackgroundColor();

    long getContentColor();

    long getDisabledColor();

    float getElevation();

    default long getDefaultSize() {
        return DimenSizes.of(Dimens.dp(48), Dimens.dp(48));
    }

}
