/* Stand-in for Google Play services' Task: a finished call, its result or its exception. */
package com.google.android.gms.tasks;

public final class Task<T> {
  private final T result;
  private final Exception exception;

  public Task(T result, Exception exception) {
    this.result = result;
    this.exception = exception;
  }

  public <X extends Throwable> T getResult(Class<X> exceptionType) throws X {
    if (exceptionType.isInstance(exception)) {
      throw exceptionType.cast(exception);
    }
    if (exception != null) {
      throw new IllegalStateException(exception);
    }
    return result;
  }
}
