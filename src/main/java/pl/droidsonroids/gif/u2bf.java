package pl.droidsonroids.gif;

import android.os.SystemClock;

import com.ScheduledTask;

import java.util.concurrent.TimeUnit;

public class u2bf extends ScheduledTask
{
    public u2bf(final GifDrawable drawable) {
        super(drawable);
    }

    @Override
    public void doWork() {
        final GifDrawable drawable = this.drawable;
        final long renderDelay = drawable.ᵔ.ᵢ(drawable.ᵎ);
        // A negative delay clears the next-frame time and the flag, so this task is not
        // rescheduled.
        if (renderDelay >= 0L) {
            drawable.ٴ = SystemClock.uptimeMillis() + renderDelay;
            if (drawable.isVisible() && drawable.ـ && !drawable.ﾞ) {
                // Removing before scheduling keeps at most one pending run of this task.
                drawable.י.remove(this);
                drawable.ʻʻ = drawable.י.schedule(this, renderDelay, TimeUnit.MILLISECONDS);
            }
            if (!drawable.ᵢ.isEmpty() && drawable.ʼ() == drawable.ᵔ.ˏ() - 1) {
                drawable.ﾞﾞ.sendEmptyMessageAtTime(drawable.ʽ(), drawable.ٴ);
            }
        } else {
            drawable.ٴ = Long.MIN_VALUE;
            drawable.ـ = false;
        }
        // Posted only when none is pending, so repeated runs do not queue duplicate -1 messages.
        if (drawable.isVisible() && !drawable.ﾞﾞ.hasMessages(-1)) {
            drawable.ﾞﾞ.sendEmptyMessageAtTime(-1, 0);
        }
    }
}
