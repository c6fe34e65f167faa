package ru.braravik;

import android.view.MotionEvent;

/** Touch facts across platform versions. */
public class Compatibility {
    public static int getPointerCount(MotionEvent aEvent) {
        return aEvent.getPointerCount();
    }
}
