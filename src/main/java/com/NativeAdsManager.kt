package com

import ru.belrolia.reader4.data.NativeAdsWrapper

/** Ad wrappers prepared for an ad unit, handed out once each (ads themselves are a stand-in here). */
class NativeAdsManager private constructor() {
    private val ads = HashMap<String, NativeAdsWrapper>()

    @Synchronized
    fun putAd(id: String, wrapper: NativeAdsWrapper) {
        ads[id] = wrapper
    }

    @Synchronized
    fun getAd(id: String): NativeAdsWrapper? = ads.remove(id)

    companion object {
        private val instance = NativeAdsManager()

        @JvmStatic
        fun getInstance(): NativeAdsManager = instance
    }
}
