package ru.belrolia.reader4.data

import org.koin.android.ext.koin.androidContext
import androidx.core.content.ContextCompat
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belrolia.reader4.ApiEngineHelper
import ru.belrolia.reader5.di.KoinOkHttpClient
import ru.belrolia.reader5.settings.data.repo.UserRepository
import ru.belrolia.riadata.core.di.external.UserAgentInterceptor
import ru.belrolia.riadata.core.di.internal.AppPrefsProvider
import ru.belrolia.riadata.settings.di.internal.RiaBestPrefs
import ru.belrolia.riadata.settings.di.internal.RiaCorePrefs

/**
 * The definitions the reader5 modules need and do not declare: the HTTP stack pointed at the
 * backend (its base URL is the app setting read by ApiEngineHelper.getApiBaseUrl), the prefs
 * holders and the user repository.
 */
val dataModule = module {
    single { UserAgentInterceptor(androidContext()) }
    single { KoinOkHttpClient().build() }
    single {
        Retrofit.Builder()
            .baseUrl(ApiEngineHelper.getInstance().getApiBaseUrl())
            .client(get())
            .addConverterFactory(GsonConverterFactory.create(ApiClient.gson))
            // Answers on the main thread, as Retrofit delivers them on Android.
            .callbackExecutor(ContextCompat.getMainExecutor(androidContext()))
            .build()
    }
    single { AppPrefsProvider(androidContext()) }
    single { RiaBestPrefs(androidContext()) }
    single { RiaCorePrefs(androidContext()) }
    single { UserRepository(get()) }
}
