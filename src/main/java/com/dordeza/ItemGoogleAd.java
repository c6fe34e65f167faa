/*
 * Frame layout for an ad list item: set ignores its ad and handle ignores every event. On detach
 * it removes all its child views before the superclass detach runs, so no ad views stay attached
 * to it.
 */
package com.dordeza;

import android.content.Context;

import ru.ixviria.main.SettingHelper;

public class ItemGoogleAd extends SettingHelper.BindedFrameLayout {

    public ItemGoogleAd(Context context) {
        super(context);
    }

    public void set(NativeAdWrapper ad) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeAllViews();
        super.onDetachedFromWindow();
    }

    @Override
    public void handle(Integer event, Object obj) {

    }
}
