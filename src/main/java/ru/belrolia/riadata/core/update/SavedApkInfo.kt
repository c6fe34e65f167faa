package ru.belrolia.riadata.core.update

import java.io.Serializable

/** An update APK saved on the device: its version and file. */
data class SavedApkInfo(var versionNumber: Int = 0, var versionName: String? = "", var filePath: String? = "") : Serializable
