/*
 * Forwards a non-null throwable to Crashlytics as a non-fatal report, but only once Fabric is
 * initialized; otherwise nothing happens.
 */
package com.dordeza.util;

import android.support.annotation.Nullable;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class ExceptionHelper {
    public static synchronized void throwNonFatalCrash(@Nullable final Throwable pThrowable) {
        if (pThrowable != null && Fabric.isInitialized()) {
            Crashlytics.logException(pThrowable);
        }
    }
}
