package ru.belrolia;

import android.os.Handler;
import de.greenrobot.event.EventBus;
import java.lang.reflect.Field;

/**
 * Robolectric empties the main looper after each test. The event bus's main-thread poster, when its delivery message was
 * still queued then, waits for that lost message and hands no event to the main thread again: each test that waits for
 * such events sends the poster its message anew first.
 */
final class MainThreadBus {
  private MainThreadBus() {
  }

  static void rearm() throws ReflectiveOperationException {
    Field posterField = EventBus.class.getDeclaredField("mainThreadPoster");
    posterField.setAccessible(true);
    Handler poster = (Handler) posterField.get(EventBus.getDefault());
    Field active = poster.getClass().getDeclaredField("handlerActive");
    active.setAccessible(true);
    synchronized (poster) {
      if (active.getBoolean(poster) && !poster.hasMessages(0)) {
        poster.sendMessage(poster.obtainMessage());
      }
    }
  }
}
