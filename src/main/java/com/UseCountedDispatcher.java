/*
 * Provides a coroutine dispatcher base that keeps a lazily created FIFO queue of dispatched tasks
 * and a use count. enqueueTask appends tasks, and runNextTask runs the oldest one on the calling
 * thread. getNextTime and isQueueEmpty report whether any task is pending. Increments and
 * decrements adjust the count by weight, and a decrement calls the subclass shutdown once the
 * count is at or below zero after an unflagged use.
 */
package com;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlin.collections.ArrayDeque;
import kotlinx.coroutines.DispatchedTask;
import kotlinx.coroutines.internal.LimitedDispatcherKt;

public abstract class UseCountedDispatcher extends CoroutineDispatcher {

    /**
     * Stays null until the first enqueueTask; every reader treats null as an empty queue.
     */
    public ArrayDeque taskQueue;

    /**
     * An unflagged use adds 1 and a flagged use adds 2^32, so the two kinds are kept apart within
     * one long.
     */
    public long useCount;
    /**
     * Set by the first unflagged increment and never cleared here; shutdown in decrementUseCount
     * depends on it.
     */
    public boolean shared;

    // Kotlin default-argument bridge: bit 0 of the mask selects the default value false.
    public static void decrementUseCountDefault(UseCountedDispatcher dispatcher, boolean delta, int mask, Object marker) {
        // A non-null marker is rejected before any count changes.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: decrementUseCount");
        }
        dispatcher.decrementUseCount((mask & 1) != 0 ? false : delta);
    }

    // Kotlin default-argument bridge: bit 0 of the mask selects the default value false.
    public static void incrementUseCountDefault(UseCountedDispatcher dispatcher, boolean delta, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: incrementUseCount");
        }
        dispatcher.incrementUseCount((mask & 1) != 0 ? false : delta);
    }

    public final void decrementUseCount(boolean delta) {
        this.useCount -= computeUseCountDelta(delta);
        // For example, one unflagged increment gives count 1 and shared true, and the matching
        // decrement reaches 0 and calls shutdown. Flagged-only uses leave shared false, so no
        // shutdown happens.
        if (this.useCount <= 0 && this.shared) {
            shutdown();
        }
    }

    // Flagged uses are counted in the upper 32 bits, the others in the lower bits.
    public final long computeUseCountDelta(boolean delta) {
        return delta ? 0x100000000L : 1L;
    }

    public abstract void shutdown();

    @Override
    public final CoroutineDispatcher limitedParallelism(int i) {
        LimitedDispatcherKt.checkParallelism(i);
        return this;
    }

    public boolean isEventLoopActive() {
        return false;
    }

    public final void enqueueTask(DispatchedTask task) {
        ArrayDeque taskQueue = this.taskQueue;
        if (taskQueue == null) {
            taskQueue = new ArrayDeque();
            this.taskQueue = taskQueue;
        }
        taskQueue.addLast(task);
    }

    public long getNextTime() {
        ArrayDeque taskQueue = this.taskQueue;
        if (taskQueue == null) {
            // Long.MAX_VALUE means nothing is pending; 0 means a queued task can run now.
            return Long.MAX_VALUE;
        }


        if (taskQueue.isEmpty()) {
            return Long.MAX_VALUE;
        } else {
            return 0;
        }
    }

    public final void incrementUseCount(boolean z) {
        this.useCount += computeUseCountDelta(z);
        if (!z) {
            this.shared = true;
        }
    }

    public final boolean isUseCountAboveThreshold() {
        // True once the count reaches 2^32, which one flagged use alone achieves.
        return this.useCount >= computeUseCountDelta(true);
    }

    public final boolean isQueueEmpty() {
        ArrayDeque eventLoop = this.taskQueue;
        return eventLoop == null || eventLoop.isEmpty();
    }

    public final boolean runNextTask() {
        ArrayDeque taskQueue = this.taskQueue;
        if (taskQueue == null) {
            return false;
        }
        // removeFirstOrNull gives null on an empty queue, so false means no task ran.
        DispatchedTask task = (DispatchedTask) taskQueue.removeFirstOrNull();
        if (task == null) {
            return false;
        }
        task.run();
        return true;
    }

    public abstract long processNextEvent();
}
