package com

import android.util.Log

/** Reports a problem to the device log. */
object Reporter {
    @JvmStatic
    fun log(message: String) {
        Log.w("Reporter", message)
    }
}
