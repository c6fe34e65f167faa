package ru.belrolia.composable.settings

import com.SettingsViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import ru.belrolia.riadata.settings.di.internal.UserViewModel

/** What the Compose settings take from Koin: the shared account view model and the main settings' view model. */
val settingsComposableModule = module {
    single { UserViewModel(get(), get(), get()) }
    single { SettingsViewModel(androidContext()) }
}
