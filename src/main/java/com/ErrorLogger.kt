package com

import android.util.Log

/** Logs a caught error to the device log. */
object ErrorLogger {
    @JvmStatic
    fun log(e: Throwable) {
        Log.w("ErrorLogger", e)
    }
}
