package ru.belrolia.shared.log.klog

import android.util.Log

/** Debug log lines of the player pieces, under one tag. */
object KLog {
    private const val TAG = "KLog"

    @JvmStatic
    fun debugLog(message: String) {
        Log.d(TAG, message)
    }
}
