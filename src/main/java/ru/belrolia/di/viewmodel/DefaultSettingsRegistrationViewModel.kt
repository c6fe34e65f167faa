package ru.belrolia.di.viewmodel

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.Observer
import com.SettingsRegistrationViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.belrolia.reader5.settings.data.view.LoadingState
import ru.belrolia.reader5.settings.prefs
import ru.belrolia.reader5.settings.set
import ru.belrolia.riadata.core.di.internal.AppScopes
import ru.belrolia.riadata.settings.di.internal.UserViewModel

/**
 * Registration through the account view model: the stand-in's register call answers 201 with no token, so the
 * success page shows once that call has loaded. Lives as long as the composition's scope.
 */
class DefaultSettingsRegistrationViewModel(
    scope: CoroutineScope,
    private val context: Context,
    private val userViewModel: UserViewModel,
    private val appScopes: AppScopes,
) : SettingsRegistrationViewModel {
    override val email = mutableStateOf("")
    override val password = mutableStateOf("")
    override val registered = mutableStateOf(false)
    private var pending = false

    private val observer = Observer<LoadingState> {
        if (pending && it.status != LoadingState.Status.RUNNING) {
            pending = false
            if (it.status == LoadingState.Status.SUCCESS) registered.value = true
        }
    }

    init {
        userViewModel.loadingState.observeForever(observer)
        scope.coroutineContext[Job]?.invokeOnCompletion { appScopes.main.launchRemove() }
    }

    private fun CoroutineScope.launchRemove() = launch { userViewModel.loadingState.removeObserver(observer) }

    override fun register() {
        pending = true
        userViewModel.userSignUp(email.value.trim(), password.value)
    }

    override fun loginFromEmailConfirm() = userViewModel.userAuth(email.value.trim(), password.value)

    /** Asks the backend about the address's confirmation again (the account view model reads the stored e-mail). */
    override fun sendConfirmationMessage() {
        prefs().set("user_email", email.value.trim())
        userViewModel.accountConfirm()
    }
}
