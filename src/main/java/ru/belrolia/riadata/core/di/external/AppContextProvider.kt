package ru.belrolia.riadata.core.di.external

import android.content.Context

/** Gives the application context. */
class AppContextProvider(val appContext: Context)
