/*
 * Composes the notifications screen and the support menu's sign-in sheet out of the settings
 * views. The notifications screen reads its switch states from the view models it is given. It
 * shows the permission text only while PermissionWarningState holds a warning. The sheet's actions
 * go through SupportAuthSheetHolder, so a caller can hand in its own holder. The default holder
 * starts SettingsActivityComposable on the sign-in or sign-up screen.
 */
package com

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import ria.ui.views.styles.ComposeFontStyle
import ru.belrolia.composable.settings.SettingsActivityComposable
import ru.belrolia.reader.R
import ru.belrolia.riadata.settings.consts.SettingsFragmentId

/** The notifications screen: the news push switch, the chats switch, and the warning of a missing permission. */
@Composable
fun NotificationSettingsScreen(chatNotificationsViewModel: ChatNotificationsViewModel, settingsNotifyVM: SettingsNotifyVM, permissionWarning: PermissionWarningState) =
    Column(Modifier.fillMaxSize().background(colorResource(R.color.bg_primary))) {
        // Both switches are bound to MutableState holders. Writing SettingsNotifyVM.enabled stores
        // and commits "settings_notification", and it calls onEnabled when the switch is turned
        // on, so the news switch is saved at once.
        SettingsSwitchItem(title = R.string.settings_notification_news, checked = settingsNotifyVM.enabled)
        SettingsSwitchItem(title = R.string.settings_notification_chats, checked = chatNotificationsViewModel.pushEnabledState)
        // Reading warning.value here makes the screen recompose when PermissionWarningState.warn
        // sets a type. warn sets one while the notification permission is missing.
        if (permissionWarning.warning.value != null) {
            settingsTextRes(
                textRes = R.string.notification_permission_warning, textColorRes = R.color.label_secondary,
                fontStyle = ComposeFontStyle.Paragraph2Reg, modifier = Modifier.padding(16.dp),
            )
        }
    }

/** What the support menu's sheet offers a reader who is not logged in. */
interface SupportAuthSheetHolder {
    fun signIn(activity: Activity)

    fun signUp(activity: Activity)
}

class DefaultSupportAuthSheetHolder : SupportAuthSheetHolder {
    /**
     * Both methods start SettingsActivityComposable on the matching screen id. SettingsFragments
     * maps that id to its fragment and title.
     */
    override fun signIn(activity: Activity) = SettingsActivityComposable.start(activity, SettingsFragmentId.REQUEST_SIGN_IN)

    override fun signUp(activity: Activity) = SettingsActivityComposable.start(activity, SettingsFragmentId.REQUEST_SIGN_UP)
}

/** The support menu's sheet: sign in or sign up; either closes the sheet. */
@Composable
fun SupportAuthMenuContent(holder: SupportAuthSheetHolder, onClose: () -> Unit) {
    // The hosting context must be the Activity itself, or this cast fails.
    val activity = LocalContext.current as Activity
    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The sheet is closed first, and only then does the holder start the sign-in screen.
        // Sign-up below follows the same order.
        settingsTextButton(text = R.string.settings_signin, onClick = {
            onClose()
            holder.signIn(activity)
        })
        settingsTextButton(text = R.string.settings_registration, textColorRes = R.color.tint_primary, bgColorRes = R.color.bg_primary, onClick = {
            onClose()
            holder.signUp(activity)
        })
    }
}
