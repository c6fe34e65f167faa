package ru.belrolia.reader4

import android.content.Context
import com.dordeza.app.App
import android.os.Handler
import android.os.Looper
import de.greenrobot.event.EventBus
import org.koin.core.context.GlobalContext
import ru.belrolia.composable.settings.settingsComposableModule
import ru.belrolia.exoplayer.internal.di.mediaModule
import ru.belrolia.reader4.data.dataModule
import ru.belrolia.reader4.data.userViewModelModule
import ru.belrolia.reader4.util.imageloader.ImageLoaderHelper
import ru.belrolia.reader5.di.FragmentsModuleKt
import ru.belrolia.reader5.di.RepositoryModuleKt
import ru.belrolia.reader5.di.UserModuleKt
import ru.belrolia.reader5.di.ViewModelsModuleKt
import ru.belrolia.riadata.core.utils.StarterActivity
import ru.belrolia.widget.WidgetApp

/**
 * The application: the concrete WidgetApp. It starts Koin with the reader5 modules and the data
 * module (Retrofit, OkHttp, prefs, repositories), and holds the main-thread handler and the bus.
 */
class ReaderApp : WidgetApp() {

    companion object {
        private var sInstance: ReaderApp? = null

        @JvmStatic
        fun getInstance(): ReaderApp = sInstance!!

        @JvmStatic
        fun getAppContext(): Context = sInstance!!.applicationContext
    }

    val handler = Handler(Looper.getMainLooper())

    val eventBus: EventBus
        get() = EventBus.getDefault()

    fun getBus(): EventBus = EventBus.getDefault()

    /** Screens post StarterActivity on the bus; the application starts them. */
    fun onEventMainThread(starter: StarterActivity) {
        starter.run()
    }

    override fun onCreate() {
        sInstance?.let { if (EventBus.getDefault().isRegistered(it)) EventBus.getDefault().unregister(it) }
        sInstance = this
        // A new application object (a restarted process, or the next test) starts Koin afresh.
        GlobalContext.stopKoin()
        super.onCreate()
        appComponent!!.modules(
            listOf(
                dataModule,
                mediaModule,
                userViewModelModule,
                UserModuleKt.getApiUserModule(),
                RepositoryModuleKt.getRepositoriesModule(),
                ViewModelsModuleKt.getViewModelsModules(),
                FragmentsModuleKt.getFragmentsModule(),
                settingsComposableModule,
            )
        )
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The older generation's application (its settings store, the push-opened handler) starts with the process.
        App.Self()
        // The image loader is ready for any first screen (the player opened from its notification too).
        ImageLoaderHelper.getInstance()
    }
}
