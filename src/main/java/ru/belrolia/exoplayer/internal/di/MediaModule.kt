/*
 * Declares six Koin singles, each built on first request. Every get() is filled by type from the
 * definitions Koin holds, whether in this module or in others.
 */
package ru.belrolia.exoplayer.internal.di

import com.IntentProvider
import com.MediaWrapperStorage
import com.PlayerWrapper
import com.RadioUrlProvider
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import ru.belrolia.exoplayer.internal.media.MediaWrapperStorageDefault
import ru.belrolia.riadata.core.di.external.AppContextProvider
import ru.belrolia.riadata.core.di.internal.AppScopes

/** The player's pieces: MusicService resolves the intent provider, the player wrapper and the storage. */
val mediaModule = module {
    single { AppScopes() }
    single { AppContextProvider(androidContext()) }
    single { RadioUrlProvider() }
    single { IntentProvider(androidContext()) }
    // Bound as MediaWrapperStorage, so lookups by that interface type find it.
    single<MediaWrapperStorage> { MediaWrapperStorageDefault(get(), get(), get(), get()) }
    single { PlayerWrapper(androidContext(), get()) }
}
