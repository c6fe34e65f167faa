package com

import android.os.Build
import android.util.Log
import ru.belrolia.reader4.ReaderApp

/** The app's and the device's versions, as a feedback message carries them. */
object AppInfo {
    private var versions = ""

    @JvmStatic
    fun isInitialized(): Boolean = versions.isNotEmpty()

    @JvmStatic
    fun initialize() {
        val app = ReaderApp.getInstance()
        val info = app.packageManager.getPackageInfo(app.packageName, 0)
        versions = "app ${info.versionName} (${info.versionCode}), Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT}), ${Build.MANUFACTURER} ${Build.MODEL}"
    }

    @JvmStatic
    fun versions(): String = versions
}

/** Reports what went wrong (to the log). */
object Reporter {
    @JvmStatic
    fun log(message: String) {
        Log.w("Reporter", message)
    }
}
