/*
 * Turns one touch sequence into tap or drag callbacks by tracking the down point, the last
 * reported point and whether the slop was crossed. Only the first pointer's coordinates are read.
 */
package ru.braravik;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import ru.ixviria.main.ReaderApplication;

/**
 * One-finger gestures: a tap (no move beyond the touch slop between down and up) gives SINGLETAP
 * at the touch point; a drag gives MOVE with the distance moved since the previous event.
 */
public class SwipeDetector {

    public enum GestureType {
        SINGLETAP, MOVE
    }

    public interface OnSwipeListener {
        boolean onGesture(GestureType aType, float aX, float aY);
    }

    private final OnSwipeListener mListener;
    private final int mTouchSlop;
    private float mDownX, mDownY, mLastX, mLastY;
    private boolean mMoving;

    public SwipeDetector(OnSwipeListener aListener) {
        mListener = aListener;
        // The slop is read from the application context once, at construction.
        mTouchSlop = ViewConfiguration.get(ReaderApplication.Self()).getScaledTouchSlop();
    }

    public boolean onTouchEvent(MotionEvent aEvent) {
        float x = aEvent.getX(), y = aEvent.getY();
        switch (aEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = x;
                mDownY = mLastY = y;
                mMoving = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Once crossed, the slop stays crossed until the next down. With a slop of 8, a
                // move to (6, 6) from the down point is 8.49 away and starts the drag. The last
                // point is still the down point, so that first MOVE reports dx = 6 and dy = 6.
                if (!mMoving && Math.hypot(x - mDownX, y - mDownY) > mTouchSlop) mMoving = true;
                if (mMoving) {
                    float dx = x - mLastX, dy = y - mLastY;
                    mLastX = x;
                    mLastY = y;
                    return mListener.onGesture(GestureType.MOVE, dx, dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mMoving) return mListener.onGesture(GestureType.SINGLETAP, x, y);
                return true;
            default:
                // Cancel and extra pointers return false and reset nothing; the next down starts
                // afresh.
                return false;
        }
    }
}
