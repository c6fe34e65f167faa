/*
 * Sends one stream of touch events to a scale detector and a swipe detector and reports both
 * through a single OnGestureListener. Each event goes first to the scale detector and then, when
 * at most one pointer is down, to the swipe detector. A per-event flag records whether either
 * inner listener fired, and the return value depends on it.
 */
package ru.braravik;

import android.view.MotionEvent;

import ru.ixviria.main.ReaderApplication;

public class ScaleAndSwipeDetector {

    public static interface OnGestureListener {
        boolean onGesture(SwipeDetector.GestureType aType, float aX, float aY);
        boolean onScale(double aScaleFactor);
    }

    /**
     * Reset at the start of each event and set by either inner listener, so it describes only the
     * current event.
     */
    private boolean mEventPostedToListener;
    private final OnGestureListener mListener;
    private final ScaleGestureDetector mScaleDetector;

    private final SwipeDetector.OnSwipeListener mOnSwipeListener = new SwipeDetector.OnSwipeListener() {
        @Override
        public boolean onGesture(SwipeDetector.GestureType aType, float aX, float aY) {
            mEventPostedToListener = true;
            if (mListener != null) {
                return mListener.onGesture(aType, aX, aY);
            }
            return false;
        }
    };
    private final ScaleGestureDetector.OnScaleGestureListener mOnScaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener(){

        @Override
        public boolean onScale(ScaleGestureDetector aDetector) {
            mEventPostedToListener = true;
            if (mListener != null) {
                return mListener.onScale(aDetector.getScaleFactor());
            }
            return false;
        }
    };

    private final SwipeDetector mSwipeDetector;

    public ScaleAndSwipeDetector(OnGestureListener aListener) {
        mSwipeDetector = new SwipeDetector(mOnSwipeListener);
        mListener = aListener;

        // The context comes from ReaderApplication.Self(), so the constructor needs no Context
        // argument.
        mScaleDetector = new ScaleGestureDetector(ReaderApplication.Self(), mOnScaleListener);
    }

    public boolean onTouchEvent(MotionEvent aEvent) {
        mEventPostedToListener = false;
        boolean result = false;
        if(mScaleDetector!=null)
            result = mScaleDetector.onTouchEvent(aEvent);

        // Only events with at most one pointer reach the swipe detector, and its result then
        // replaces the scale detector's.
        if (Compatibility.getPointerCount(aEvent) <= 1) {
            result = mSwipeDetector.onTouchEvent(aEvent);
        }

        // events that reached no listener are reported as consumed
        return result || !mEventPostedToListener;
    }
}
