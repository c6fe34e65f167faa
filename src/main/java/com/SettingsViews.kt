/*
 * Wraps the Java settings views (texts, text buttons, icon, divider and switch) in Kotlin
 * composables with default arguments. It then builds the settings rows, form fields, profile
 * header, confirmation dialogs and sign-in sheets out of them. Rows and fields read and write the
 * MutableState holders they are given, such as AccountInfoState's fields or a switch's state, so
 * they redraw when those change. The sheets call their dismiss callback first and then open the
 * chosen settings screen.
 */
package com

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ria.ui.views.styles.ComposeFontStyle
import ru.belrolia.radioSp21.settings.dialogs.RiaAlertDialog
import ru.belrolia.reader.R
import ru.belrolia.riadata.settings.consts.SettingsFragmentId
import ru.belrolia.utils.social.ProviderId

/*
 * The settings screens' views. The texts, buttons, icons and the divider are the decompiled settings views of
 * SettingsTextKt and SettingsViewsBaseKt, called here with the composer as Kotlin callers name them.
 */

val defaultShape = RoundedCornerShape(8.dp)

val defaultPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp)

/**
 * settingsText takes a ready string, and settingsTextRes below takes a string resource id. Both
 * call SettingsTextKt.SettingsText with the modifier moved to the front and the alignment as its
 * Int, followed by the current composer and two zero ints. TextAlign.Start is the default.
 */
@Composable
fun settingsText(text: String, textColorRes: Int, fontStyle: ComposeFontStyle, textAlign: TextAlign = TextAlign.Start, modifier: Modifier = Modifier) =
    // TextAlign's Int is its hash code (a value class over Int), the form the Java views take.
    SettingsTextKt.SettingsText(modifier, text, textColorRes, fontStyle, textAlign.hashCode(), currentComposer, 0, 0)

@Composable
fun settingsTextRes(textRes: Int, textColorRes: Int, fontStyle: ComposeFontStyle, textAlign: TextAlign = TextAlign.Start, modifier: Modifier = Modifier) =
    SettingsTextKt.SettingsText(modifier, textRes, textColorRes, fontStyle, textAlign.hashCode(), currentComposer, 0, 0)

@Composable
fun settingsTextIcon(iconRes: Int, modifier: Modifier = Modifier) = SettingsViewsBaseKt.settingsTextIcon(iconRes, modifier, currentComposer, 0, 0)

/**
 * Every button is set in ComposeFontStyle.Header4; only the colors, the enabled flag and the click
 * vary. The default is label_on_tint_primary text on tint_primary. The sheets' sign-up buttons
 * swap this to tint_primary text on bg_primary. text is a string resource id, not a string.
 */
@Composable
fun settingsTextButton(
    modifier: Modifier = Modifier,
    text: Int,
    textColorRes: Int = R.color.label_on_tint_primary,
    bgColorRes: Int = R.color.tint_primary,
    enabled: Boolean = true,
    onClick: () -> Unit,
) = SettingsViewsBaseKt.settingsTextButton(modifier, text, textColorRes, bgColorRes, ComposeFontStyle.Header4, enabled, onClick, currentComposer, 0, 0)

@Composable
fun SettingsDivider() = SettingsViewsBaseKt.settingsDivider(currentComposer, 0)

/**
 * Only renames settingsTextButton's parameters and keeps its default colors.
 * SettingsActionButton(R.string.delete) { } therefore draws the same button as
 * settingsTextButton(text = R.string.delete) { }.
 */
@Composable
fun SettingsActionButton(action: Int, actionColor: Int = R.color.label_on_tint_primary, backgroundColor: Int = R.color.tint_primary, onClick: () -> Unit) =
    settingsTextButton(text = action, textColorRes = actionColor, bgColorRes = backgroundColor, onClick = onClick)

/** A settings row: an icon, the title, the whole row clickable. */
@Composable
fun SettingsItem(title: Int, leadingIcon: Int? = null, onClick: () -> Unit) = Row(
    modifier = Modifier.fillMaxWidth().clickable { onClick() }.padding(horizontal = 16.dp, vertical = 14.dp),
    verticalAlignment = Alignment.CenterVertically,
) {
    // With no icon, the title starts right at the row's 16dp padding. With an icon, it moves 24dp
    // of icon plus 16dp of space to the right, 40dp in all.
    if (leadingIcon != null) {
        Image(painterResource(leadingIcon), contentDescription = null, modifier = Modifier.size(24.dp))
        Spacer(Modifier.width(16.dp))
    }
    settingsTextRes(textRes = title, textColorRes = R.color.label_primary, fontStyle = ComposeFontStyle.Paragraph1Reg)
}

/** A settings row with a switch bound to the state. */
@Composable
fun SettingsSwitchItem(title: Int, checked: MutableState<Boolean>) = Row(
    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
    verticalAlignment = Alignment.CenterVertically,
) {
    // weight(1f) gives the title all the width the switch leaves, which pushes the switch to the
    // row's end.
    settingsTextRes(textRes = title, textColorRes = R.color.label_primary, fontStyle = ComposeFontStyle.Paragraph1Reg, modifier = Modifier.weight(1f))
    // The switch is handed the MutableState itself, not a value and a callback. When that state is
    // SettingsNotifyVM.enabled, any write to it also stores and commits "settings_notification".
    SettingsViewsBaseKt.settingSwitch(Modifier, checked, currentComposer, 0, 0)
}

/** A text field of the settings forms: its title above, its error or description below, the text at most maxLength long. */
@Composable
fun textEdit(
    modifier: Modifier = Modifier,
    textState: MutableState<String>,
    label: Int? = null,
    secondaryDescription: Int? = null,
    keyboardType: KeyboardType = KeyboardType.Text,
    imeAction: ImeAction = ImeAction.Next,
    error: String? = null,
    enabled: Boolean = true,
    capitalization: KeyboardCapitalization = KeyboardCapitalization.None,
    singleLine: Boolean = true,
    maxLength: Int = 0,
    focusReaction: () -> Unit = {},
) = Column(modifier.padding(horizontal = 16.dp, vertical = 4.dp)) {
    // Each edit is cut to maxLength when that is above 0: with maxLength 5, pasting "abcdefg"
    // stores "abcde", while the default 0 keeps any length. A Password keyboard type also masks
    // the text, and a null label draws no label. Any non-null error, even "", marks the field as
    // in error. focusReaction runs for whatever IME action the keyboard sends.
    OutlinedTextField(
        value = textState.value,
        onValueChange = { textState.value = if (maxLength > 0) it.take(maxLength) else it },
        modifier = Modifier.fillMaxWidth(),
        enabled = enabled,
        label = label?.let { { Text(stringResource(it)) } },
        isError = error != null,
        visualTransformation = if (keyboardType == KeyboardType.Password) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = KeyboardOptions(capitalization = capitalization, keyboardType = keyboardType, imeAction = imeAction),
        keyboardActions = KeyboardActions { focusReaction() },
        singleLine = singleLine,
    )
    // An error takes the place of the description. With neither one, nothing is drawn under the
    // field.
    when {
        error != null -> settingsText(text = error, textColorRes = R.color.tint_primary, fontStyle = ComposeFontStyle.Paragraph3Reg)
        secondaryDescription != null ->
            settingsTextRes(textRes = secondaryDescription, textColorRes = R.color.label_secondary, fontStyle = ComposeFontStyle.Paragraph3Reg)
    }
}

/** A titled e-mail field. */
@Composable
fun TitledField(titleRes: Int, state: MutableState<String>) =
    textEdit(textState = state, label = titleRes, keyboardType = KeyboardType.Email)

/** The bottom group of a form: its send button. */
@Composable
fun TextEditsGroup(modifier: Modifier = Modifier, sendText: Int, sendEnabled: Boolean, onSendClick: () -> Unit) = Column(
    modifier = modifier.fillMaxWidth().padding(16.dp),
    horizontalAlignment = Alignment.CenterHorizontally,
) {
    // sendEnabled goes straight to the button's enabled flag, so the caller decides when sending
    // is allowed.
    settingsTextButton(text = sendText, enabled = sendEnabled, onClick = onSendClick)
}

/** Space kept at the bottom of a screen's pinned group. */
fun bottomPadding(): Dp = 16.dp

/** Social sign-in needs the networks' SDKs, sign-in services this build has none of. */
fun isSocialLoginEnabled(): Boolean = false

/** The account's avatar: the first letter of its name in a circle. */
@Composable
fun ProfileAvatar(modifier: Modifier = Modifier, viewModel: AccountInfoState) = Box(
    modifier = modifier.size(72.dp).background(colorResource(R.color.tint_primary), CircleShape),
    contentAlignment = Alignment.Center,
) {
    // Shows the first character upper-cased, so a display name "reader" gives "R". An empty name
    // leaves the circle empty. The value follows AccountInfoState.displayName, which refresh fills
    // from "user_name".
    settingsText(
        text = viewModel.displayName.value.take(1).uppercase(),
        textColorRes = R.color.label_on_tint_primary,
        fontStyle = ComposeFontStyle.Header1,
    )
}

/** The account's name and e-mail. */
@Composable
fun ProfileDetails(modifier: Modifier = Modifier, viewModel: AccountInfoState) = Column(
    modifier = modifier,
    horizontalAlignment = Alignment.CenterHorizontally,
    verticalArrangement = Arrangement.spacedBy(4.dp),
) {
    settingsText(text = viewModel.displayName.value, textColorRes = R.color.label_primary, fontStyle = ComposeFontStyle.Header4)
    // fullName is the first and second names from prefs joined by a space, with blank ones
    // dropped. When neither is stored it is empty and this line is skipped. The display name and
    // e-mail lines are drawn even when they are empty.
    if (viewModel.fullName.value.isNotEmpty()) {
        settingsText(text = viewModel.fullName.value, textColorRes = R.color.label_secondary, fontStyle = ComposeFontStyle.Paragraph2Reg)
    }
    settingsText(text = viewModel.email.value, textColorRes = R.color.label_secondary, fontStyle = ComposeFontStyle.Paragraph2Reg)
}

/**
 * The three dialogs pass RiaAlertDialog the same order of arguments. First come three resource
 * ids, then the content text already resolved with stringResource, then the confirm callback and
 * the dismiss callback.
 */
@Composable
fun LogoutDialog(onConfirmation: () -> Unit, onDismissRequest: () -> Unit) = RiaAlertDialog(
    R.string.profile_settings_logout, R.string.cancel, R.string.settings_social_account_dlg_exit_title,
    stringResource(R.string.settings_social_account_dlg_exit_content), onConfirmation, onDismissRequest,
)

@Composable
fun DeleteAccountDialog(onConfirmation: () -> Unit, onDismissRequest: () -> Unit) = RiaAlertDialog(
    R.string.delete, R.string.cancel, R.string.remove_profile,
    stringResource(R.string.settings_social_account_dlg_delete_content), onConfirmation, onDismissRequest,
)

/**
 * disconnect sits where the other dialogs put onConfirmation, and onReset sits where they put
 * onDismissRequest.
 */
@Composable
fun ProviderDialog(listProviderId: ProviderId, disconnect: () -> Unit, onReset: () -> Unit) = RiaAlertDialog(
    R.string.settings_social_account_dlg_disconnect, R.string.cancel, R.string.settings_social_account_dlg_disconnect_title,
    stringResource(R.string.settings_social_account_dlg_disconnect_content), disconnect, onReset,
)

/** The social networks that can still be linked (needs the networks' SDKs: see isSocialLoginEnabled). */
@Composable
fun AccountState.SelectProviderBottomSheet(onDismiss: () -> Unit) = Column {
    // Only providers missing from connectedProviders get a row, one row each. refresh fills that
    // list from the "providers" preference, so when every provider is linked the sheet is empty.
    ProviderId.values().filter { it !in connectedProviders.value }.forEach {
        SettingsItem(title = R.string.settings_social_account_add, onClick = onDismiss)
    }
}

/** The sheet of the main settings for a reader who is not logged in: sign in or sign up. */
@Composable
fun BottomSheetSettings(vmMain: SettingsMainViewModel, onDismiss: () -> Unit) {
    // LocalContext must be the Activity itself here. A wrapper around it fails the cast, unlike
    // ActivityHelper.getActivity, which unwraps.
    val activity = LocalContext.current as Activity
    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        settingsTextRes(textRes = R.string.settings_personal_office_title, textColorRes = R.color.label_primary, fontStyle = ComposeFontStyle.Header4)
        // onDismiss runs before the screen is opened. With SettingsViewModel, open starts
        // SettingsActivityComposable on REQUEST_SIGN_IN here, and the button below starts it on
        // REQUEST_SIGN_UP.
        settingsTextButton(text = R.string.settings_signin, onClick = {
            onDismiss()
            vmMain.open(activity, SettingsFragmentId.REQUEST_SIGN_IN)
        })
        settingsTextButton(text = R.string.settings_registration, textColorRes = R.color.tint_primary, bgColorRes = R.color.bg_primary, onClick = {
            onDismiss()
            vmMain.open(activity, SettingsFragmentId.REQUEST_SIGN_UP)
        })
    }
}

/**
 * Each call returns a new lambda that draws nothing.
 */
object BottomSheetDefaults {
    /** The content under a sheet that stands alone: none. */
    fun defaultSheetContent(): @Composable () -> Unit = {}
}
