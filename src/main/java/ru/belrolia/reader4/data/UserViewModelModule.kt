/*
 * Registers UserViewModel, its three constructor arguments resolved from Koin.
 */
package ru.belrolia.reader4.data

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import ru.belrolia.reader5.settings.data.view.UserViewModel

/** The account screens' view model. */
val userViewModelModule = module {
    viewModel { UserViewModel(get(), get(), get()) }
}
