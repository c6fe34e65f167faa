/*
 * Renders the next GIF frame on the drawable's executor and reschedules itself after the delay
 * that frame returns, while a negative delay stops the animation. It also posts loop-end and
 * redraw messages to the drawable's invalidation handler.
 */
package pl.droidsonroids.gif;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

public class u2bf extends SafeRunnable
{
    public u2bf(final GifDrawable drawable) {
        super(drawable);
    }

    @Override
    public void doWork() {
        final GifDrawable drawable = this.mGifDrawable;
        final long renderDelay = drawable.mNativeInfoHandle.renderFrame(drawable.mBuffer);
        if (renderDelay >= 0L) {
            drawable.mNextFrameRenderTime = SystemClock.uptimeMillis() + renderDelay;
            if (drawable.isVisible() && drawable.mIsRunning && !drawable.mIsRenderingTriggeredOnDraw) {
                // Drops any pending run of this task before scheduling, so at most one render of
                // it stays queued.
                drawable.mExecutor.remove(this);
                drawable.mRenderTaskSchedule = drawable.mExecutor.schedule(this, renderDelay, TimeUnit.MILLISECONDS);
            }
            if (!drawable.mListeners.isEmpty() && drawable.getCurrentFrameIndex() == drawable.mNativeInfoHandle.getNumberOfFrames() - 1) {
                drawable.mInvalidationHandler.sendEmptyMessageAtTime(drawable.getCurrentLoop(), drawable.mNextFrameRenderTime);
            }
        } else {
            drawable.mNextFrameRenderTime = Long.MIN_VALUE;
            drawable.mIsRunning = false;
        }
        // The hasMessages(-1) check keeps redraw requests from piling up; time 0 lies in the past,
        // so the message is handled as soon as possible.
        if (drawable.isVisible() && !drawable.mInvalidationHandler.hasMessages(-1)) {
            drawable.mInvalidationHandler.sendEmptyMessageAtTime(-1, 0);
        }
    }
}
