/*
 * Draws the main settings screen: a scrolling list with the account entry, the notifications and
 * support entries and the social-network buttons, with the view model's bottom sheet drawn over
 * it. Each click goes to the view model together with the hosting activity, and the view model
 * decides what opens.
 */
@file:JvmName("AccountSettings")

package com

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import ria.ui.views.styles.ComposeFontStyle
import ru.belrolia.composable.settings.ui.main.SettingsMainSocialNetButtonsRow
import ru.belrolia.radioSp21.settings.account.SettingsMainBottomDialogView
import ru.belrolia.reader.R
import ru.belrolia.riadata.settings.consts.SettingsFragmentId

/**
 * The main settings: the account (who is logged in, or the sign-in sheet), the notifications and support screens,
 * the app's social networks.
 */
@Composable
fun content(vm: SettingsViewModel, userState: UserState) {
    // The hosting context must itself be an Activity; a wrapped context makes this cast throw.
    val activity = LocalContext.current as Activity
    // The bottom sheet is the Box's last child, so it is laid over the scrolling column rather
    // than scrolling with it.
    Box(Modifier.fillMaxSize().background(colorResource(R.color.bg_primary))) {
        Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState())) {
            // A logged-in reader gets a clickable block showing name and email, which passes true
            // to onAccountClick; the sign-in item below passes false.
            if (userState.loggedIn.value) {
                Column(
                    Modifier.fillMaxWidth().clickable { vm.onAccountClick(activity, true) }.padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    settingsText(text = userState.name.value, textColorRes = R.color.label_primary, fontStyle = ComposeFontStyle.Header4)
                    settingsText(text = userState.email.value, textColorRes = R.color.label_secondary, fontStyle = ComposeFontStyle.Paragraph2Reg)
                }
            } else {
                SettingsItem(title = R.string.settings_personal_office_title, onClick = { vm.onAccountClick(activity, false) })
            }
            SettingsDivider()
            // Both entries open a settings screen chosen by its SettingsFragmentId.
            SettingsItem(title = R.string.settings_notifications_title, onClick = { vm.open(activity, SettingsFragmentId.NOTIFICATIONS) })
            SettingsItem(title = R.string.settings_title_support, onClick = { vm.open(activity, SettingsFragmentId.SUPPORT) })
            SettingsDivider()
            SettingsMainSocialNetButtonsRow(vm)
        }
        SettingsMainBottomDialogView(vm)
    }
}
