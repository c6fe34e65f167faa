/*
 * Advances, reads and resets a progress value driven by distances.
 */
package com;

public interface ProgressTracker {
    boolean advance(float meters);
    float getProgress();
    void reset();
}
