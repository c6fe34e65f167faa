package com

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.koin.core.context.GlobalContext
import ru.belrolia.composable.settings.SettingsActivityComposable
import ru.belrolia.radioSp21.settings.main.SocialNetName
import ru.belrolia.radioSp21.settings.notifications.DefaultChatNotificationsViewModel
import ru.belrolia.reader4.ApiEngineHelper
import ru.belrolia.reader5.data.search.getStringList
import ru.belrolia.reader5.settings.BestSettingsActivity
import ru.belrolia.reader5.settings.prefs
import ru.belrolia.riadata.core.di.internal.AppScopes
import ru.belrolia.riadata.core.permissionHelper.PermissionWarningType
import ru.belrolia.riadata.settings.consts.SettingsFragmentId
import ru.belrolia.riadata.settings.di.internal.UserViewModel
import ru.belrolia.utils.social.ProviderId

/** The activity a context stands for (unwrapping context wrappers), or null. */
object ActivityHelper {
    @JvmStatic
    fun getActivity(context: Context): AppCompatActivity? = when (context) {
        is AppCompatActivity -> context
        is ContextWrapper -> getActivity(context.baseContext)
        else -> null
    }
}

/** Calls the observer with each value of the live data while the composable is in the composition. */
@Composable
internal fun <T> Observe(data: LiveData<T>, onChange: (T) -> Unit) {
    DisposableEffect(data) {
        val observer = Observer<T> { onChange(it) }
        data.observeForever(observer)
        onDispose { data.removeObserver(observer) }
    }
}

/** What the main settings' social row and sign-in sheet use. */
interface SettingsMainViewModel {
    /** Non-zero while the sign-in sheet is asked for: the time it was asked (each ask is a new value). */
    val countdown: MutableState<Long>

    fun onSocialNetClick(name: SocialNetName)

    fun open(activity: Activity, id: SettingsFragmentId)
}

/** The main settings: opens the settings screens and the app's pages in the social networks. */
class SettingsViewModel(private val context: Context) : SettingsMainViewModel {
    override val countdown = mutableStateOf(0L)

    override fun onSocialNetClick(name: SocialNetName) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(name.url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    override fun open(activity: Activity, id: SettingsFragmentId) = SettingsActivityComposable.start(activity, id)

    /** The account row: the account's screen when logged in, else the sign-in sheet. */
    fun onAccountClick(activity: Activity, loggedIn: Boolean) {
        if (loggedIn) open(activity, SettingsFragmentId.ACCOUNT) else countdown.value = System.currentTimeMillis()
    }
}

/** Whether the reader is logged in, and as whom (the stored token and profile). */
class UserState {
    val loggedIn = mutableStateOf(false)
    val name = mutableStateOf("")
    val email = mutableStateOf("")

    fun refresh() {
        loggedIn.value = LoginTokenStore.getLoginToken().isNotEmpty()
        name.value = prefs().getString("user_name", "") ?: ""
        email.value = prefs().getString("user_email", "") ?: ""
    }
}

object UserStateHolders {
    /** The user state, refreshed whenever the account view model logs in or out or loads the profile. */
    @JvmStatic
    @Composable
    fun rememberUserState(vm: UserViewModel): UserState {
        val state = remember { UserState().apply { refresh() } }
        Observe(vm.authLive) { state.refresh() }
        Observe(vm.profileLive) { state.refresh() }
        return state
    }
}

/** The account's details shown by the account screen, loaded from the backend. */
class AccountInfoState {
    val displayName = mutableStateOf("")
    val fullName = mutableStateOf("")
    val email = mutableStateOf("")

    fun refresh() {
        displayName.value = prefs().getString("user_name", "") ?: ""
        fullName.value = listOf("first_user_name", "second_user_name").mapNotNull { prefs().getString(it, null) }
            .filter { it.isNotBlank() }.joinToString(" ")
        email.value = prefs().getString("user_email", "") ?: ""
    }
}

@Composable
fun rememberAccountInfoState(vm: UserViewModel): AccountInfoState {
    val state = remember { AccountInfoState().apply { refresh() } }
    Observe(vm.profileLive) { state.refresh() }
    DisposableEffect(vm) {
        vm.fetchUserProfile()
        onDispose { }
    }
    return state
}

/** The account screen: its dialogs, the linked social networks, log out and delete. */
class AccountState(private val vm: UserViewModel, private val context: Context) {
    val bottomSheetEvents = Channel<Unit>(Channel.CONFLATED)
    val connectedProviders: MutableStateFlow<List<ProviderId>> = MutableStateFlow(emptyList())
    val deleteDialogVisible = mutableStateOf(false)
    val logoutDialogVisible = mutableStateOf(false)
    val selectedProvider: MutableState<ProviderId?> = mutableStateOf(null)

    fun refresh() {
        val ids = prefs().getStringList("providers", ArrayList())
        connectedProviders.value = ProviderId.values().filter { it.name in ids }
    }

    fun selectProvider(providerId: ProviderId?) {
        selectedProvider.value = providerId
    }

    /**
     * Editing the profile and the password are screens of the first generation's settings: BestSettingsActivity's
     * account details (its "req_code" is the details button's id), where both are edited.
     */
    fun editInfoClick() = openBestSettings()

    fun editPasswordClick() = openBestSettings()

    private fun openBestSettings() {
        context.startActivity(
            Intent(context, BestSettingsActivity::class.java)
                .putExtra("req_code", com.dordeza.sputnik.R.id.accountDetailsBtn)
        )
    }

    fun addSocialNetworkClick() {
        bottomSheetEvents.trySend(Unit)
    }

    fun disconnectProvider(providerId: ProviderId) = vm.disconnectProvider(providerId)

    /** Logs out and leaves the account's screen. */
    fun accountExit() {
        vm.accountExit()
        ActivityHelper.getActivity(context)?.finish()
    }

    fun accountDelete() = vm.accountDelete()
}

@Composable
fun rememberAccountState(vm: UserViewModel, appScopes: AppScopes): AccountState {
    val context = LocalContext.current
    val state = remember { AccountState(vm, context).apply { refresh() } }
    Observe(vm.profileLive) { state.refresh() }
    return state
}

/** The registration screen: its form and its success page (the address the confirmation went to). */
interface SettingsRegistrationViewModel {
    val email: MutableState<String>
    val password: MutableState<String>
    val registered: State<Boolean>

    fun register()

    /** "View now": the account was confirmed by the link of the e-mail; logs in with the registered address. */
    fun loginFromEmailConfirm()

    fun sendConfirmationMessage()
}

/** Password recovery: its form and its success page. */
class RecoverPasswordViewModel(private val vm: UserViewModel, private val context: Context) {
    private val email = mutableStateOf("")
    val sent = mutableStateOf(false)

    fun email(): MutableState<String> = email

    fun confirmEmailMessage(): String = context.getString(ru.belrolia.reader.R.string.confirm_email_text).substringBefore("%s")

    fun recover() = vm.accountRecover(email.value.trim())

    fun onViewNowClick() {
        ActivityHelper.getActivity(context)?.finish()
    }

    fun onSendEmailAgainClick() = recover()

    /** The recovery call succeeded: the success page shows. */
    fun onLoaded() {
        sent.value = true
    }
}

/** The support form: the reader's e-mail and message, sent by FeedbackSender off the main thread. */
class TechSupportViewModel(private val context: Context, private val scope: CoroutineScope) {
    private val email = mutableStateOf(prefs().getString("user_email", "") ?: "")
    private val feedbackText = mutableStateOf("")
    private val errorText = mutableStateOf<String?>(null)
    private val sending = mutableStateOf(false)
    val sent = mutableStateOf(false)

    fun email(): MutableState<String> = email

    fun feedbackText(): MutableState<String> = feedbackText

    fun errorText(): State<String?> = errorText

    fun isSending(): Boolean = sending.value

    fun isDataValid(): Boolean = feedbackText.value.isNotBlank() && !sending.value

    fun sendFeedback() {
        if (feedbackText.value.isBlank()) {
            errorText.value = context.getString(ru.belrolia.reader.R.string.feedback_rating_is_empty)
            return
        }
        errorText.value = null
        sending.value = true
        val sender = ru.belrolia.reader5.settings.support.FeedbackSender()
        scope.launchIo({ sender.sendMessage(email.value, feedbackText.value) }) { ok: Boolean ->
            sending.value = false
            if (ok) {
                sent.value = true
                feedbackText.value = ""
            } else {
                errorText.value = context.getString(ru.belrolia.reader.R.string.login_failed)
            }
        }
    }
}

private fun <T> CoroutineScope.launchIo(work: () -> T, then: (T) -> Unit) {
    launch { then(withContext(Dispatchers.IO) { work() }) }
}

/** The chat notification switch of the notifications screen. */
interface ChatNotificationsViewModel {
    val pushEnabledState: MutableState<Boolean>

    fun loadNotificationState()

    fun isLoggedIn(): Boolean
}

@Composable
fun rememberChatNotificationsViewModel(showNoPermissionWarning: () -> Unit): ChatNotificationsViewModel {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    return remember {
        DefaultChatNotificationsViewModel(showNoPermissionWarning, scope, context, GlobalContext.get().get())
            .apply { loadNotificationState() }
    }
}

/** The news push switch: its value is kept under "settings_notification", as the first generation's settings keep it. */
class SettingsNotifyVM(isPushEnabledDefault: Boolean, private val onEnabled: () -> Unit) {
    val enabled: MutableState<Boolean> = object : MutableState<Boolean> {
        private val state = mutableStateOf(ApiEngineHelper.getInstance().getBooleanValue("settings_notification", isPushEnabledDefault))

        override var value: Boolean
            get() = state.value
            set(value) {
                state.value = value
                ApiEngineHelper.getInstance().putBooleanValue("settings_notification", value)
                ApiEngineHelper.getInstance().commitBooleanDutyValues()
                if (value) onEnabled()
            }

        override fun component1() = value

        override fun component2(): (Boolean) -> Unit = { value = it }
    }
}

@Composable
fun rememberSettingsNotifyVM(isPushEnabledDefault: Boolean, onEnabled: () -> Unit): SettingsNotifyVM =
    remember { SettingsNotifyVM(isPushEnabledDefault, onEnabled) }

/** A warning the notifications screen shows (the permission it lacks), until dismissed. */
class PermissionWarningState(private val context: Context) {
    val warning: MutableState<PermissionWarningType?> = mutableStateOf(null)

    /** Warns only where the permission is missing. */
    fun warn(type: PermissionWarningType) {
        if (!ru.belrolia.riadata.core.permissionHelper.PermissionUtilsKt.hasNotificationPermission(context)) {
            warning.value = type
        }
    }
}

@Composable
fun rememberPermissionWarningState(): PermissionWarningState {
    val context = LocalContext.current
    return remember { PermissionWarningState(context) }
}
