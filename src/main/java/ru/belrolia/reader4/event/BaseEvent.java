/*
 * Event base class that sends itself on the default EventBus at once, as a sticky event, or after
 * a delay through the application Handler. Each instance keeps at most one pending delayed post in
 * runner, and post, postDelayed and postSticky remove it from the Handler first, so a delayed copy
 * never follows an immediate one.
 */
package ru.belrolia.reader4.event;

import de.greenrobot.event.EventBus;
import com.PostEventRunnable;

import ru.belrolia.reader4.ReaderApp;

public abstract class BaseEvent {
  private PostEventRunnable runner;
  /**
   * Static, so it is one slot shared by every event of every subclass: each postDelayedOnce call
   * cancels whatever earlier postDelayedOnce call is still pending.
   */
  private static PostEventRunnable s_runner;

  public void post() {
    if (runner != null) {
      ReaderApp.getInstance().getHandler().removeCallbacks(runner);
      runner = null;
    }

    EventBus.getDefault().post(this);
  }

  public void postDelayed(long pDelay) {
    if (runner != null) {
      ReaderApp.getInstance().getHandler().removeCallbacks(runner);
      runner = null;
    }

    runner = new PostEventRunnable(this);
    ReaderApp.getInstance().getHandler().postDelayed(runner, pDelay);
  }

  public void postDelayedOnce(long pDelay) {
    if (s_runner != null) {
      ReaderApp.getInstance().getHandler().removeCallbacks(s_runner);
      s_runner = null;
    }

    s_runner = new PostEventRunnable(this);
    ReaderApp.getInstance().getHandler().postDelayed(s_runner, pDelay);
  }

  public void postSticky() {
    if (runner != null) {
      ReaderApp.getInstance().getHandler().removeCallbacks(runner);
      runner = null;
    }

    EventBus.getDefault().postSticky(this);
  }
}
