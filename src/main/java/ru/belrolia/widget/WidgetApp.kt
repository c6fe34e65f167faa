package ru.belrolia.widget

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.la6
import com.u2cfu2bf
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

    var appComponent: la6? = null

    /**
     * Runnables posted through this handler execute on the main thread.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    // Resolved from the DI scope on first access.
    val prefsProvider: AppPrefsProvider by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        u2cfu2bf.ʻ(this).ˈ(
            AppPrefsProvider::class,
            null,
            null
        )
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned here, so getInstance returns null until Application.onCreate has run.
        instance = this
        appComponent = la6(this)
    }
}
