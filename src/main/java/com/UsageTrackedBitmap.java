package com;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * Wraps a bitmap in a drawable and keeps track of how many consumers have references to it.
 */
public class UsageTrackedBitmap extends BitmapDrawable {
    public int usageCount = 0;
    public boolean recycled = false;

    public UsageTrackedBitmap(Bitmap bitmap) {
        super(bitmap);
    }

    public void beginUsingDrawable() {
        synchronized (this) {
            usageCount++;
        }
    }

    public void endUsingDrawable() {
        synchronized (this) {
            if (--usageCount < 0) {
                throw new IllegalStateException("Unbalanced endUsingDrawable() called.");
            }
        }
    }

    /**
     * @return True if the bitmap has not been taken for recycling yet.
     */
    public boolean canRecycle() {
        synchronized (this) {
            return !recycled;
        }
    }

    /**
     * Hands out the bitmap for recycling, or null while it is still in use.
     */
    public Bitmap takeBitmap() {
        synchronized (this) {
            // Returns null while any consumer holds the drawable, so the bitmap is never taken
            // from under a user.
            if (usageCount != 0) return null;
            recycled = true;
            return getBitmap();
        }
    }
}
