/*
 * Holds an optional LogSessionId together with a tag and a per-instance lock object. Below API 31
 * instances carry no id, while from 31 on they carry a wrapper, and UNSET picks the form that
 * matches the running SDK.
 */
package com;

import android.media.metrics.LogSessionId;

import java.util.Objects;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Util;

/** Holds a {@code LogSessionId}. */
public final class SessionIdHolder {

  public static final class SessionIdWrapper {
    /**
     * Shared wrapper around the platform's "no session" id.
     */
    public static final SessionIdWrapper NONE =
            new SessionIdWrapper(LogSessionId.LOG_SESSION_ID_NONE);

    public final LogSessionId id;

    public SessionIdWrapper(LogSessionId id) {
      this.id = id;
    }
  }

  public static final SessionIdHolder UNSET =
      Util.SDK_INT < 31
          ? new SessionIdHolder("")
          : new SessionIdHolder(SessionIdWrapper.NONE, "");

  public final SessionIdWrapper sessionIdWrapper;
  public final Object lock;
  public final String tag;

  /** Creates an instance with no session id. */
  public SessionIdHolder(String tag) {
    // The id-less constructor may only be used below API 31, as UNSET does.
    Assertions.checkState(Util.SDK_INT < 31);
    this.tag = tag;
    this.sessionIdWrapper = null;
    lock = new Object();
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof SessionIdHolder)) {
      return false;
    }
    SessionIdHolder that = (SessionIdHolder) obj;
    // Each constructor creates its own lock, which compares by identity, so two distinct instances
    // never compare equal.
    return Objects.equals(tag, that.tag)
        && Objects.equals(sessionIdWrapper, that.sessionIdWrapper)
        && Objects.equals(lock, that.lock);
  }

  @Override
  public int hashCode() {
    return Objects.hash(tag, sessionIdWrapper, lock);
  }

  /** Returns the session id. */
  public LogSessionId getLogSessionId() {
    // Throws when the instance was built by the id-less constructor, whose wrapper is null.
    return Assertions.checkNotNull(sessionIdWrapper).id;
  }

  /**
   * Creates an instance.
   *
   * @param logSessionId The session id.
   */
  public SessionIdHolder(LogSessionId logSessionId, String tag) {
    this(new SessionIdWrapper(logSessionId), tag);
  }

  public SessionIdHolder(SessionIdWrapper sessionIdWrapper, String tag) {
    this.sessionIdWrapper = sessionIdWrapper;
    this.tag = tag;
    lock = new Object();
  }
}
