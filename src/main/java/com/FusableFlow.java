/*
 * Flow that can merge a new context, buffer capacity and overflow policy into itself through fuse.
 * The nested helper fills in defaults for arguments left out.
 */
package com;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;

public interface FusableFlow extends Flow {
    Flow fuse(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow);

    abstract class FusableFlowDefaults {
        public static Flow fuse$default(FusableFlow fusableFlow, CoroutineContext context, int capacity, BufferOverflow onBufferOverflow, int mask, Object marker) {
            // A non-null marker is a super call with defaults, which this helper rejects.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fuse");
            }
            // Each mask bit marks one missing argument: bit 1 uses the empty context, bit 2 uses
            // capacity -3, and bit 4 uses SUSPEND. For example, mask 5 keeps only the given
            // capacity.
            CoroutineContext actualContext = (mask & 1) != 0 ? EmptyCoroutineContext.INSTANCE : context;
            int actualCapacity = (mask & 2) != 0 ? -3 : capacity;
            if ((mask & 4) != 0) {
                onBufferOverflow = BufferOverflow.SUSPEND;
            }
            return fusableFlow.fuse(actualContext, actualCapacity, onBufferOverflow);
        }
    }
}
