// Stand-in for the Crashlytics crash-reporting SDK (com.crashlytics.sdk.android), no longer served by a registry.
// Only the member the app calls; it reports nothing.
package com.crashlytics.android;

public class Crashlytics {
    public static void logException(Throwable throwable) {
    }
}
