package ru.belrolia.riadata.core.di.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** The app-wide coroutine scopes: main runs on the main thread for the app's lifetime. */
class AppScopes {
    val main: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    val io: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
}
