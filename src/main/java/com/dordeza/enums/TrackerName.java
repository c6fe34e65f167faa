/*
 * Two tracker kinds: an app tracker and a global tracker.
 */
package com.dordeza.enums;

public enum TrackerName {
    APP_TRACKER,
    GLOBAL_TRACKER
}
