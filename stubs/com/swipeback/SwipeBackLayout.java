// Stand-in for the swipe-back layout (com.swipeback, a renamed me.imid.swipebacklayout, not served): holds the settings only.
package com.swipeback;

public class SwipeBackLayout {
    public int edgeFlags;
    public int edgeSize;
    public boolean enableGesture = true;

    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlags = edgeFlags;
    }

    public void setEdgeSize(int size) {
        this.edgeSize = size;
    }

    public void setEnableGesture(boolean enable) {
        this.enableGesture = enable;
    }
}
