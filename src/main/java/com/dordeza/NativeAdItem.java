/*
 * Article-view item holding a FrameLayout for an ad. Prepare creates the empty layout, GetItem
 * returns it (null before Prepare), and onClose clears any children. The constructor's ad argument
 * is not stored.
 */
package com.dordeza;

import android.view.View;
import android.widget.FrameLayout;

import ui.UiArticleView;

public class NativeAdItem extends UiArticleView.Item {

    FrameLayout rel;

    public NativeAdItem(UiArticleView ui, NativeAdWrapper nativeContentAd) {
        super(ui);
    }

    @Override
    public View GetItem(View cache) {
        return rel;
    }

    @Override
    public void onClose() {
        if (rel != null && rel.getChildCount() > 0)
            rel.removeAllViews();
    }

    @Override
    public void Prepare() {
        rel = new FrameLayout(this.getContext());
    }
}
