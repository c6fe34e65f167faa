package com;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * A continuation that can be resumed, cancelled or given a cancellation handler.
 */
public interface ContinuationHandle extends Continuation {

    public static abstract class InterfaceDefaults {
        // Applies the default cause (null) of cancelWith when bit 0 of the mask is set.
        public static boolean cancelWithDefaults(ContinuationHandle instance, Throwable cause, int mask, Object marker) {
            // A non-null marker means a super call with default arguments, which always throws
            // here.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: cancel");
            }
            if ((mask & 1) != 0) {
                cause = null;
            }
            // Whatever cause was passed is discarded when mask bit 0 is set, so cancelWith
            // receives null.
            return instance.cancelWith(cause);
        }
    }

    boolean cancelWith(Throwable cause);
    void completeResume(Object token);
    void resumeOn(CoroutineDispatcher dispatcher, Object value);
    Object tryResumeWith(Object value, Object otherOp, Function1 handler);
    void resumeWithHandler(Object token, Function1 handler);
    void setCancelHandler(Function1 handler);
}
