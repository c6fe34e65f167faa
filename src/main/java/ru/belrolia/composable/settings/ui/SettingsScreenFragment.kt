/*
 * Hosts one Compose form per fragment, picked by the SettingsFragmentId that newInstance stores as
 * its ordinal. Each form is drawn through FormColumn or its own screen and works against the
 * UserViewModel singleton from Koin. Login watches the auth result and finishes the activity with
 * RESULT_OK. Recovery waits for the loading state to leave RUNNING, and registration switches to
 * its success page once registered is set. Support confirms a send with a toast.
 */
package ru.belrolia.composable.settings.ui

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import com.Observe
import com.RecoverPasswordViewModel
import com.SettingsItem
import com.SettingsRegistrationViewModelKt
import com.TechSupportViewModel
import com.settingsTextButton
import com.textEdit
import androidx.compose.runtime.currentComposer
import org.koin.core.context.GlobalContext
import ru.belrolia.composable.settings.SettingsActivityComposable
import ru.belrolia.composable.settings.ui.recovery.SettingsRecoverPasswordSuccess
import ru.belrolia.composable.settings.ui.register.SettingsRegistrationSuccess
import ru.belrolia.radioSp21.settings.support.SettingsTechSupport
import ru.belrolia.reader.R
import ru.belrolia.reader5.settings.data.view.LoadingState
import ru.belrolia.riadata.settings.consts.SettingsFragmentId
import ru.belrolia.riadata.settings.di.internal.UserViewModel

/** The settings screens that are forms: sign in, sign up, password recovery, support (by SettingsFragmentId). */
class SettingsScreenFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The ordinal written by newInstance is turned back into the id. A fragment created
        // without newInstance has no arguments, so requireArguments throws.
        val id = SettingsFragmentId.values()[requireArguments().getInt(ARG_ID)]
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle, so it ends when
            // that view is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                MaterialTheme {
                    // remember limits the Koin lookup to the first composition. The module
                    // declares UserViewModel single, so all forms share one instance.
                    val userViewModel = remember { GlobalContext.get().get<UserViewModel>() }
                    // Any id other than the three form ids falls through to the support form.
                    when (id) {
                        SettingsFragmentId.REQUEST_SIGN_IN -> SettingsLogin(userViewModel)
                        SettingsFragmentId.REQUEST_SIGN_UP -> SettingsRegistration(
                            SettingsRegistrationViewModelKt.rememberSettingsRegistrationViewModel(userViewModel, GlobalContext.get().get(), currentComposer, 0)
                        )
                        SettingsFragmentId.RECOVER_PASSWORD -> SettingsRecoverPassword(userViewModel)
                        else -> SettingsSupport()
                    }
                }
            }
        }
    }

    companion object {
        private const val ARG_ID = "settings_fragment_id"

        fun newInstance(id: SettingsFragmentId) = SettingsScreenFragment().apply {
            arguments = Bundle().apply { putInt(ARG_ID, id.ordinal) }
        }
    }
}

@Composable
private fun FormColumn(content: @Composable () -> Unit) = Column(
    modifier = Modifier.fillMaxSize().background(colorResource(R.color.bg_primary)).verticalScroll(rememberScrollState()),
    horizontalAlignment = Alignment.CenterHorizontally,
    verticalArrangement = Arrangement.spacedBy(8.dp),
) {
    // The spacer is a child too, so spacedBy adds 8dp after it and the content starts 12 + 8 =
    // 20dp below the top.
    Spacer(Modifier.height(12.dp))
    content()
}

/** Sign in: e-mail and password; once logged in, the profile is loaded and the screen returns RESULT_OK. */
@Composable
fun SettingsLogin(vm: UserViewModel) {
    // The cast requires LocalContext to be the Activity itself; a wrapped context would throw
    // here.
    val activity = LocalContext.current as Activity
    val email = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    Observe(vm.authLive) {
        // A null or empty token leaves the form open. A token starts the profile load, then sets
        // RESULT_OK and closes the activity.
        if (!it.token.isNullOrEmpty()) {
            vm.fetchUserProfile()
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }
    FormColumn {
        textEdit(textState = email, label = R.string.signin_placeholder, keyboardType = KeyboardType.Email)
        textEdit(textState = password, label = R.string.password_title, keyboardType = KeyboardType.Password, imeAction = ImeAction.Done)
        settingsTextButton(text = R.string.settings_signin, enabled = email.value.isNotBlank() && password.value.isNotEmpty(),
            onClick = { vm.userAuth(email.value.trim(), password.value) })
        SettingsItem(title = R.string.restore_password, onClick = { SettingsActivityComposable.start(activity, SettingsFragmentId.RECOVER_PASSWORD) })
        SettingsItem(title = R.string.settings_registration, onClick = { SettingsActivityComposable.start(activity, SettingsFragmentId.REQUEST_SIGN_UP) })
    }
}

/** Sign up: e-mail and password, then the page that asks to confirm the address. */
@Composable
fun SettingsRegistration(vm: com.SettingsRegistrationViewModel) {
    // While registered is false the form shows. Once it turns true, the success page replaces the
    // form and the return skips the form.
    if (vm.registered.value) {
        SettingsRegistrationSuccess(vm)
        return
    }
    FormColumn {
        textEdit(textState = vm.email, label = R.string.email_title, keyboardType = KeyboardType.Email)
        textEdit(textState = vm.password, label = R.string.password_title, secondaryDescription = R.string.settings_password_new_rules,
            keyboardType = KeyboardType.Password, imeAction = ImeAction.Done)
        // Same rule as login: a non-blank e-mail and a non-empty password enable the button.
        settingsTextButton(text = R.string.settings_register_sign_up, enabled = vm.email.value.isNotBlank() && vm.password.value.isNotEmpty(),
            onClick = { vm.register() })
    }
}

/** Waits for the account call started by the screen (pending) to succeed. */
@Composable
private fun OnCallLoaded(vm: UserViewModel, pending: androidx.compose.runtime.MutableState<Boolean>, onLoaded: () -> Unit) =
    Observe(vm.loadingState) {
        // pending ignores loading states from calls this form did not start. RUNNING keeps
        // waiting, any other status clears pending, and only SUCCESS calls onLoaded. Example: tap,
        // then RUNNING, then FAILED leaves the form up and ready for another tap.
        if (pending.value && it.status != LoadingState.Status.RUNNING) {
            pending.value = false
            if (it.status == LoadingState.Status.SUCCESS) onLoaded()
        }
    }

/** Password recovery: the e-mail, then the page that asks to follow the e-mail's link. */
@Composable
fun SettingsRecoverPassword(userViewModel: UserViewModel) {
    val context = LocalContext.current
    // Built once per composition from the shared account view model and the context.
    val vm = remember { RecoverPasswordViewModel(userViewModel, context) }
    val pending = remember { mutableStateOf(false) }
    // Called before the sent check, so the observer stays in the composition on the success page
    // as well.
    OnCallLoaded(userViewModel, pending) { vm.onLoaded() }
    if (vm.sent.value) {
        SettingsRecoverPasswordSuccess(vm)
        return
    }
    FormColumn {
        textEdit(textState = vm.email(), label = R.string.email_title, keyboardType = KeyboardType.Email, imeAction = ImeAction.Done)
        // pending is raised before recover() so that the state this call produces is counted.
        settingsTextButton(text = R.string.restore_password, enabled = vm.email().value.isNotBlank(), onClick = {
            pending.value = true
            vm.recover()
        })
    }
}

/** Support: the feedback form; a message the backend took is confirmed by a toast. */
@Composable
fun SettingsSupport() {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The view model gets the composition's coroutine scope, which is cancelled once this
    // composable leaves the composition.
    val vm = remember { TechSupportViewModel(context, scope) }
    // Keyed on sent. When sent turns true the toast shows and sent is reset to false, which
    // restarts the effect with false and does nothing, so each send gives one toast.
    LaunchedEffect(vm.sent.value) {
        if (vm.sent.value) {
            Toast.makeText(context, R.string.settings_feedback_successful, Toast.LENGTH_SHORT).show()
            vm.sent.value = false
        }
    }
    SettingsTechSupport(vm)
}
