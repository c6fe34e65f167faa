/*
 * Builds, on demand, the version text that the feedback message carries.
 */
package com

import android.os.Build
import ru.belrolia.reader4.ReaderApp

/** The app's and the device's versions, as the feedback message carries them. */
object AppInfo {
    private var versions: String? = null

    @JvmStatic
    fun isInitialized() = versions != null

    @JvmStatic
    fun initialize() {
        val ctx = ReaderApp.getAppContext()
        val info = ctx.packageManager.getPackageInfo(ctx.packageName, 0)
        // Three lines: the app's version name and code, the Android release and SDK level, and the
        // manufacturer and model.
        versions = "App: ${info.versionName} (${info.versionCode})\n" +
            "Android: ${Build.VERSION.RELEASE} (SDK ${Build.VERSION.SDK_INT})\n" +
            "Device: ${Build.MANUFACTURER} ${Build.MODEL}"
    }

    /**
     * Empty until initialize has run.
     */
    @JvmStatic
    fun versions(): String = versions ?: ""
}
