package ru.belrolia.riadata.core.di.internal

import android.content.Context
import android.content.SharedPreferences

/** Gives the app's preference files: the default one and named ones. */
class AppPrefsProvider(private val context: Context) {
    val prefs: SharedPreferences
        get() = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    fun prefs(name: String): SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)
}
