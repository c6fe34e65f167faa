// Stand-in for the swipe-back activity (com.swipeback, a renamed me.imid.swipebacklayout, not served): the calls the
// photo viewer makes; the gesture settings are kept, no swipe-back gesture is drawn.
package com.swipeback;

import android.support.v4.app.FragmentActivity;

public class SwipeBackActivity extends FragmentActivity {
    private final SwipeBackLayout layout = new SwipeBackLayout();

    public SwipeBackLayout getSwipeBackLayout() {
        return layout;
    }
}
