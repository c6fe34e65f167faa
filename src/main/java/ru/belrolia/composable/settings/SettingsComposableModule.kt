package ru.belrolia.composable.settings

import org.koin.dsl.module
import ru.belrolia.riadata.settings.di.internal.UserViewModel

/** What the Compose settings take from Koin: the shared account view model. */
val settingsComposableModule = module {
    single { UserViewModel(get(), get(), get()) }
}
