/*
 * Static connectivity check that reads the active network from the system ConnectivityManager,
 * reached through the application context; the private constructor blocks instances.
 */
package ru.belrolia.reader4.util.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import ru.belrolia.reader4.ReaderApp;

/** Whether the device has a network connection. */
public final class NetworkHelper {
    private NetworkHelper() {
    }

    public static boolean isInternetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) ReaderApp.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and the absence of an active network both count as
        // offline.
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }
}
