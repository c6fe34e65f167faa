/*
 * Holds the chat push toggle as Compose state and saves each later change. The state starts as
 * true only when the system notification permission is granted and the stored flag is set. A
 * collector started in init reacts to each later value: turning on goes through a permission check
 * and rolls back with a warning if permission is still missing, while other cases go to
 * saveNotificationSetting. That method writes the flag and, when logged in, starts
 * ChatChangeNotificationStateTask. loadNotificationState overwrites the state from JSON cached in
 * prefs, which also goes through this collector.
 */
package ru.belrolia.radioSp21.settings.notifications

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import com.ActivityHelper
import com.AuthTokenStore
import com.ChatNotificationsViewModel
import com.google.gson.GsonBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belrolia.reader4.ApiEngineHelper
import ru.belrolia.reader4.data.comment.ChatRoomsNotificationStateResponse
import ru.belrolia.reader4.util.parse.ChatRoomsNotificationsStateResponseDeserializer
import ru.belrolia.reader5.asynctask.ChatChangeNotificationStateTask
import ru.belrolia.riadata.core.di.external.PermissionHelperProvider
import ru.belrolia.riadata.core.di.internal.PermissionHelper
import ru.belrolia.riadata.core.permissionHelper.PermissionRequestCode
import ru.belrolia.riadata.core.permissionHelper.PermissionUtilsKt
import ru.belrolia.riadata.settings.di.internal.RiaBestPrefs

class DefaultChatNotificationsViewModel(
    showNoPermissionWarning: () -> Unit,
    private val scope: CoroutineScope,
    private val context: Context,
    private val prefs: RiaBestPrefs,
) : ChatNotificationsViewModel {

    /**
     * Set before init runs, so the collector's first emission is this starting value, which
     * drop(1) skips.
     */
    override val pushEnabledState = mutableStateOf(isPushAllowed())

    init {
        // Subscribe to state changes
        snapshotFlow { pushEnabledState.value }
            .drop(1) // Skip first value
            .onEach { value ->
                if (value) {
                    // The context must resolve to an activity, because !! throws otherwise; the
                    // callback checks the permission again itself, and the value it saves is the
                    // callback's own argument, which shadows the emitted one.
                    getPermissionHelper().callWithPermissionCheck(
                        ActivityHelper.getActivity(context)!!,
                        PermissionRequestCode.POST_NOTIFICATIONS
                    ) { value ->
                        if (!PermissionUtilsKt.hasNotificationPermission(context)) {
                            // This rollback emits false through the same flow, which takes the
                            // else branch and saves false.
                            pushEnabledState.value = false
                            showNoPermissionWarning()
                        } else {
                            saveNotificationSetting(value)
                        }
                    }
                } else {
                    saveNotificationSetting(value)
                }
            }
            .launchIn(scope)
    }

    override fun loadNotificationState() {
        val jsonData: String = prefs.chatNotificationStates
        val gson = GsonBuilder()
            .registerTypeAdapter(
                ChatRoomsNotificationStateResponse::class.java,
                ChatRoomsNotificationsStateResponseDeserializer(),
            )
            .create()
        // A null model, such as when nothing has been parsed, leaves the current state unchanged.
        val model: ChatRoomsNotificationStateResponse? = gson.fromJson(
            jsonData,
            ChatRoomsNotificationStateResponse::class.java,
        )
        model?.let {
            // If this differs from the current value, the init collector fires, so loading can
            // save the setting and, on true, run the permission check.
            pushEnabledState.value = it.isActive
        }
    }

    override fun isLoggedIn() =
        AuthTokenStore.getLoginToken().any()

    fun syncNotificationState() {
        if (isLoggedIn()) {
            // The state is sent to the task as "1" for on and "0" for off.
            val value = if (pushEnabledState.value) "1" else "0"
            val token = AuthTokenStore.getLoginToken()
            ChatChangeNotificationStateTask(token, null, value)
                .executeOnThreadCustomExecutor("")
        }
    }

    fun isPushAllowed(): Boolean {
        // Both conditions must hold; the stored flag defaults to true, so a device with permission
        // and no saved flag starts enabled.
        return PermissionUtilsKt.hasNotificationPermission(context) &&
                (ApiEngineHelper.getInstance()
                    .getBooleanValue(
                        "settings_notification_chat",
                        true
                    ))
    }

    fun getPermissionHelper(): PermissionHelper {
        val activity = ActivityHelper.getActivity(context)
        // The cast throws unless the context's activity implements PermissionHelperProvider.
        return (activity as PermissionHelperProvider).permissionHelper()
    }

    fun saveNotificationSetting(value: Boolean) {
        val pref = ApiEngineHelper.getInstance()
        pref.putBooleanValue("settings_notification_chat", value)
        // The flag is committed locally before the remote sync starts.
        pref.commitBooleanDutyValues()

        syncNotificationState()
    }
}
