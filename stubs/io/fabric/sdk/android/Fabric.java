// Stand-in for the Fabric SDK (io.fabric.sdk.android) that Crashlytics runs on, no longer served by a registry.
// Only the member the app calls; it is never initialized.
package io.fabric.sdk.android;

public class Fabric {
    public static boolean isInitialized() {
        return false;
    }
}
