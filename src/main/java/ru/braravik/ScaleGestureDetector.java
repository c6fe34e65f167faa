/*
 * Wraps the platform pinch detector. The caller feeds touch events to onTouchEvent, and the
 * platform detector calls its anonymous listener. That listener forwards each call to the given
 * one with this wrapper as the detector, so listeners read getScaleFactor from here.
 */
package ru.braravik;

import android.content.Context;
import android.view.MotionEvent;

/** Pinch detection (the platform's detector) with listeners that receive this class. */
public class ScaleGestureDetector {

    public interface OnScaleGestureListener {
        boolean onScale(ScaleGestureDetector aDetector);

        boolean onScaleBegin(ScaleGestureDetector aDetector);

        void onScaleEnd(ScaleGestureDetector aDetector);
    }

    public static class SimpleOnScaleGestureListener implements OnScaleGestureListener {
        public boolean onScale(ScaleGestureDetector aDetector) {
            // Returning false leaves the event unhandled, so the platform detector keeps
            // accumulating. Two steps of 1.1 then give a factor of about 1.21, measured from the
            // last handled event.
            return false;
        }

        public boolean onScaleBegin(ScaleGestureDetector aDetector) {
            // True lets the gesture go on; false here would make the detector ignore the rest of
            // this pinch.
            return true;
        }

        public void onScaleEnd(ScaleGestureDetector aDetector) {
        }
    }

    private final android.view.ScaleGestureDetector mDetector;

    public ScaleGestureDetector(Context aContext, final OnScaleGestureListener aListener) {
        mDetector = new android.view.ScaleGestureDetector(aContext, new android.view.ScaleGestureDetector.OnScaleGestureListener() {
            public boolean onScale(android.view.ScaleGestureDetector d) {
                return aListener.onScale(ScaleGestureDetector.this);
            }

            public boolean onScaleBegin(android.view.ScaleGestureDetector d) {
                return aListener.onScaleBegin(ScaleGestureDetector.this);
            }

            public void onScaleEnd(android.view.ScaleGestureDetector d) {
                aListener.onScaleEnd(ScaleGestureDetector.this);
            }
        });
    }

    public boolean onTouchEvent(MotionEvent aEvent) {
        return mDetector.onTouchEvent(aEvent);
    }

    public float getScaleFactor() {
        return mDetector.getScaleFactor();
    }
}
