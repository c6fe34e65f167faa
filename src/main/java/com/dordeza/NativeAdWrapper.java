/*
 * INativeAdWrapper that holds no ad: setAdData discards its argument, getAdData returns null,
 * getTypeNativeAppInstallAd returns 0 and destroy does nothing.
 */
package com.dordeza;

import com.dordeza.banner.INativeAdWrapper;

public class NativeAdWrapper implements INativeAdWrapper {

    @Override
    public int getTypeNativeAppInstallAd() {
        return 0;
    }

    @Override
    public Object getAdData() {
        return null;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void setAdData(Object pAdData) {

    }
}
