package ru.belrolia.riadata.settings.di.internal

import android.content.Context

/** Player settings kept between runs. */
class RiaCorePrefs(context: Context) {
    private val prefs = context.getSharedPreferences("ria_core_prefs", Context.MODE_PRIVATE)

    var audioPlaybackSpeed: Float
        get() = prefs.getFloat("audio_playback_speed", 1f)
        set(value) = prefs.edit().putFloat("audio_playback_speed", value).apply()
}
