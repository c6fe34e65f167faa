package com

import android.content.Context
import android.util.Log

/**
 * Plain local analytics stand-in: an event is written to the device log only; nothing is recorded
 * or sent anywhere.
 */
class Analytics private constructor() {
    fun track(context: Context, category: String, event: AnalyticsEvent) {
        Log.d("Analytics", category + " " + event.params)
    }

    fun sendEvent(context: Context, category: String, event: AnalyticsEvent) = track(context, category, event)

    companion object {
        private val instance = Analytics()

        @JvmStatic
        fun getInstance(): Analytics = instance

        @JvmStatic
        fun get(): Analytics = instance
    }
}
