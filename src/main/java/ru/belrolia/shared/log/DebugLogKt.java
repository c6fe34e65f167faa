package ru.belrolia.shared.log;

public final class DebugLogKt {
    /**
     * Public tag string; debugLog itself never reads it.
     */
    public static final String TAG = "debugLog";

    // Does nothing; calls are kept, but no output is written.
    public static final void debugLog(Object receiver, Object... objects) {
    }
}
