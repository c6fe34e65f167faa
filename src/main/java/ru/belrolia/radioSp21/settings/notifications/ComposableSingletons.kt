/*
 * Builds the notification settings screen: it creates a permission-warning state, passes lambdas
 * that show the push-notification warning to the chat and settings view models, and renders
 * NotificationSettingsScreen with all three. While the content is composed, the settings view
 * model's enabled flag is mirrored into OneSignalWrapper. previewContent renders this content as
 * is, and themedPreview renders it inside MaterialTheme through themedContent.
 */
package ru.belrolia.radioSp21.settings.notifications

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import com.NotificationSettingsScreen
import com.OneSignalWrapper
import com.rememberChatNotificationsViewModel
import com.rememberPermissionWarningState
import com.rememberSettingsNotifyVM
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import ru.belrolia.riadata.core.permissionHelper.PermissionWarningType

internal object ComposableSingletons {

    internal object FragmentSettingsNotificationsKt {

        val previewContent: @Composable () -> Unit = {
            notificationSettingsContent()
        }

        val themedPreview: @Composable () -> Unit = {
            themedContent()
        }


        @Composable
        fun notificationSettingsContent() {
            val scope = rememberCoroutineScope()

            val permissionWarning = rememberPermissionWarningState()
            // Keyed on permissionWarning, so the lambda keeps its identity across recompositions
            // and is rebuilt only when the warning state changes; it is the warning callback given
            // to the chat view model.
            val requestedWarning = remember(permissionWarning) {
                {
                    permissionWarning.warn(PermissionWarningType.PushNotification)
                }
            }

            val chatNotificationsViewModel = rememberChatNotificationsViewModel(requestedWarning)


            // Same behaviour as requestedWarning, kept as a separate remembered lambda and passed
            // to the settings view model as onEnabled.
            val checkedWarning = remember(permissionWarning) {
                {
                    permissionWarning.warn(type = PermissionWarningType.PushNotification)
                }
            }
            val settingsNotifyVM = rememberSettingsNotifyVM(
                isPushEnabledDefault = true,
                onEnabled = checkedWarning
            )

            // Subscribe to state changes
            LaunchedEffect(Unit) {
                // snapshotFlow emits the current value first and then each change, so push is
                // synced on entry too; for example, enabled false calls disablePush(true). map is
                // used only for this side effect, and the collection runs in the composition
                // scope, so it stops when this content leaves composition.
                snapshotFlow { settingsNotifyVM.enabled.value }
                    .map {
                        OneSignalWrapper.INSTANCE.disablePush(!it)
                    }
                    .launchIn(scope)
            }
            NotificationSettingsScreen(
                chatNotificationsViewModel,
                settingsNotifyVM,
                permissionWarning
            )
        }

        @Composable
        fun themedContent() {
            MaterialTheme(content = previewContent)
        }
    }

}
