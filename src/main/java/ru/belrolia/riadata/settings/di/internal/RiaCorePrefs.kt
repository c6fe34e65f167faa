package ru.belrolia.riadata.settings.di.internal

import android.content.Context

/** Player settings kept between runs. */
class RiaCorePrefs(context: Context) {
    private val prefs = context.getSharedPreferences("ria_core_prefs", Context.MODE_PRIVATE)

    var audioPlaybackSpeed: Float
        get() = prefs.getFloat("audio_playback_speed", 1f)
        set(value) = prefs.edit().putFloat("audio_playback_speed", value).apply()

    var notificationPermissionRequestedFlag: Boolean
        get() = prefs.getBoolean("notification_permission_requested", false)
        set(value) = prefs.edit().putBoolean("notification_permission_requested", value).apply()

    /** A text size scaled by the reader's text size setting. */
    fun getScaledFontSize(size: Float): Float =
        ru.belrolia.riadata.settings.di.modules.getScaledFontSize(size)

    fun getScaledFontSize(size: Int): Float = getScaledFontSize(size.toFloat())

    /** A text size scaled by the given factor. */
    fun getScaledFontSize(size: Int, scale: Float): Float =
        ru.belrolia.riadata.settings.di.modules.getScaledFontSize(size, scale)
}
