package com;

import kotlin.Result;

import kotlinx.coroutines.Job;

public abstract class ContinuationUtils {
    public static final CompletableValue wrapContinuation(Job parent) {
        return new CompletableValueImpl(parent);
    }

    public static CompletableValue wrapContinuation$default(Job parent, int mask, Object marker) {
        // Mask bit 1 replaces the parent with null, so the value has no parent job.
        return wrapContinuation((mask & 1) != 0 ? null : parent);
    }

    /**
     * result is a boxed Result. A failure completes the value exceptionally with its exception;
     * otherwise the result completes it. Returns whatever complete or completeExceptionally
     * returns.
     */
    public static final boolean resumeWithResult(CompletableValue completable, Object result) {
        Throwable exceptionOrNull = Result.exceptionOrNull_impl(result);
        return exceptionOrNull == null ? completable.complete(result) : completable.completeExceptionally(exceptionOrNull);
    }
}
