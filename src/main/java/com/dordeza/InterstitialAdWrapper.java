/*
 * Interstitial ad holder whose methods all do nothing; isReady always returns false, so any
 * readiness check fails.
 */
package com.dordeza;

import android.app.Activity;

public class InterstitialAdWrapper {

    public void init(Activity activity) {}

    public void clearCounter() {}

    public void show() {}

    public boolean isReady() {
        return false;
    }

    public void destroy() {
    }
}
