/*
 * Shows a confirmation dialog on top of a dimmed full-screen backdrop. The resource-id overload
 * resolves its three strings and hands them to the string overload, which builds the material
 * AlertDialog. Confirming calls onOk, while the cancel text and a dismiss request (such as tapping
 * outside) both call onDismiss. Nothing here hides the dialog, so the caller must stop composing
 * it from those callbacks.
 */
package ru.belrolia.radioSp21.settings.dialogs

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.R
import com.defaultPadding
import com.defaultShape

import ria.ui.views.styles.ComposeFontStyle

import com.settingsText

@Composable
fun RiaAlertDialog(
    @StringRes okTextResId: Int,
    @StringRes cancelTextResId: Int,
    @StringRes titleTextResId: Int,
    contentText: String?,
    onOk: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Because cancelTextResId is always resolved to a string, dialogs opened through this overload
    // always show the cancel button.
    RiaAlertDialog(
        stringResource(id = okTextResId),
        stringResource(id = cancelTextResId),
        stringResource(id = titleTextResId),
        contentText,
        onOk,
        onDismiss,
    )
}

@Composable
fun RiaAlertDialog(
    okText: String,
    cancelText: String?,
    titleText: String,
    contentText: String?,
    onOk: () -> Unit,
    onDismiss: () -> Unit,
) {
    // The backdrop Box fills the screen and paints a semitransparent black colour behind the
    // dialog.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.black_semitransparent))
    ) {
        AlertDialog(
            onDismissRequest = onDismiss,
            title = {
                settingsText(text = titleText, textColorRes = R.color.label_primary, fontStyle = ComposeFontStyle.Header4)
            },
            text = {
                if (contentText != null) {
                    // The top padding of 20 dp is added only when content exists, so a dialog with
                    // only a title has no extra gap.
                    settingsText(
                        modifier = Modifier.padding(top = 20.dp),
                        text = contentText, textColorRes = R.color.label_secondary, fontStyle = ComposeFontStyle.Paragraph1Reg
                    )
                }
            },
            confirmButton = {
                settingsText(modifier = Modifier
                    .clickable { onOk() }
                    .clip(defaultShape)
                    .padding(defaultPadding),
                    text = okText,
                    textColorRes = R.color.tint_primary,
                    fontStyle = ComposeFontStyle.Paragraph1Reg)
            },
            dismissButton = {
                if (cancelText != null) {
                    // With a null cancelText the dismiss slot is empty, and onDismiss can then
                    // only be reached through onDismissRequest. Padding applied after clickable
                    // enlarges the touch area.
                    settingsText(modifier = Modifier
                        .clickable { onDismiss() }
                        .clip(defaultShape)
                        .padding(defaultPadding),
                        text = cancelText,
                        textColorRes = R.color.tint_primary,
                        fontStyle = ComposeFontStyle.Paragraph1Reg)
                }
            },
            shape = defaultShape,
            backgroundColor = colorResource(id = R.color.bg_primary)
        )
    }
}
