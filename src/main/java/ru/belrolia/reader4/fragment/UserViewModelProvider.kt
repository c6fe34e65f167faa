/*
 * Lets a caller hold a zero-argument function and get the UserViewModel from Koin only when it
 * calls it. Koin gets the fragment, the qualifier and the owner, extras and parameters functions
 * exactly as they were passed in.
 */
package ru.belrolia.reader4.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import kotlin.jvm.internal.Lambda

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

import ru.belrolia.reader5.settings.data.view.UserViewModel

/**
 * Deferred Koin lookup: the extras, owner and parameters are functions, so nothing is resolved until
 * invoke runs.
 */
class UserViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val extras: (() -> CreationExtras)?,
    private val owner: () -> ViewModelStoreOwner,
    private val parameters: (() -> ParametersHolder)?
) :
    Lambda<UserViewModel>(0), () -> UserViewModel {

    override fun invoke(): UserViewModel {
        // Each invoke calls getViewModel again; nothing is cached here.
        return fragment.getViewModel(qualifier, owner, extras, parameters)
    }
}
