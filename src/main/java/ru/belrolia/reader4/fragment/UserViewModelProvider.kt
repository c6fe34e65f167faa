package ru.belrolia.reader4.fragment

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.Qualifier
import com.ViewModelOwner
import com.ViewModelParameters

import kotlin.jvm.internal.Lambda

import org.koin.androidx.viewmodel.ext.android.getViewModel

import ru.belrolia.reader5.settings.data.view.UserViewModel

/**
 * Deferred Koin lookup: state, owner and parameters are functions, so nothing is resolved until
 * invoke runs.
 */
class UserViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val state: () -> Bundle,
    private val owner: () -> ViewModelOwner,
    private val parameters: (() -> ViewModelParameters)?
) :
    Lambda<UserViewModel>(0), () -> UserViewModel {

    override fun invoke(): UserViewModel {
        return fragment.getViewModel(qualifier, state, owner, UserViewModel::class, parameters)
    }
}
