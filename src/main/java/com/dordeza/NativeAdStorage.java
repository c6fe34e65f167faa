/*
 * Lazily created singleton: the instance lives in a nested holder class, so the JVM builds it on
 * the first getInstance call with thread-safe class initialisation. getData always returns null,
 * and the other methods do nothing.
 */
package com.dordeza;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class NativeAdStorage {

    private NativeAdStorage() {}

    public static NativeAdStorage getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Nullable
    public NativeAdWrapper getData(@NonNull String pAdUnitId){
        return null;
    }

    public void clearLoadedAd() {
    }

    private static class InstanceHolder {
        private static final NativeAdStorage INSTANCE = new NativeAdStorage();
    }

    public void setBannerTtl(long pBannerTtl) {
    }

    public void addAdUnitId(@NonNull String pAdUnitId, int pLimits) {
    }
}
