/*
 * Base Application that publishes itself through a static instance and starts Koin in onCreate, so
 * instance, appComponent and prefsProvider are only usable after onCreate has run.
 */
package ru.belrolia.widget

import android.app.Application
import android.os.Handler
import android.os.Looper
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import ru.belrolia.riadata.core.di.internal.AppPrefsProvider

abstract class WidgetApp : Application() {

    companion object {
        @JvmField
        var instance: WidgetApp? = null

        @JvmStatic
        fun getInstance(): WidgetApp? {
            return instance
        }
    }

    var appComponent: KoinApplication? = null

    val mainHandler = Handler(Looper.getMainLooper())

    // Resolved from the DI scope on first access.
    val prefsProvider: AppPrefsProvider by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // Reading this before startKoin runs in onCreate fails, since GlobalContext has no started
        // Koin yet; the synchronized lazy resolves it once even under concurrent first reads.
        GlobalContext.get().get(
            AppPrefsProvider::class,
            null,
            null
        )
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        appComponent = startKoin { androidContext(this@WidgetApp) }
    }
}
