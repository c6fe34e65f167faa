/*
 * Creates CompletableDeferred handles and completes them from Kotlin Result values.
 */
package com;

import kotlin.Result;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;

public abstract class ContinuationUtils {
    public static final CompletableDeferred wrapContinuation(Job parent) {
        return CompletableDeferredKt.CompletableDeferred(parent);
    }

    public static CompletableDeferred wrapContinuation$default(Job parent, int mask, Object marker) {
        // Bit 1 of mask means the parent was not given, so the deferred is created with no parent
        // job.
        return wrapContinuation((mask & 1) != 0 ? null : parent);
    }

    public static final boolean resumeWithResult(CompletableDeferred completable, Object result) {
        // A Result.Failure completes the deferred with its exception; any other value, including
        // null, completes it normally with that value.
        Throwable exceptionOrNull = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        return exceptionOrNull == null ? completable.complete(result) : completable.completeExceptionally(exceptionOrNull);
    }
}
