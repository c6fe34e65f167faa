package ru.belrolia.reader4.data

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import ru.belrolia.reader5.settings.data.view.UserViewModel

/** The account screens' view model (ReaderApp loads this module by name, like the fragments module). */
val userViewModelModule = module {
    viewModel { UserViewModel(get(), get(), get()) }
}
