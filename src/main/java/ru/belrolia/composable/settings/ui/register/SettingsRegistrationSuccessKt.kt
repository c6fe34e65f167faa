/*
 * Renders the screen shown after registration, which asks the user to confirm their e-mail. A
 * ConstraintLayout stacks two columns. The upper one shows an envelope icon, a title, the lead-in
 * of a message and the address from vm.email. The lower one, pinned to the bottom, holds two
 * buttons that only forward to the view model: one calls loginFromEmailConfirm and the other calls
 * sendConfirmationMessage.
 */
package ru.belrolia.composable.settings.ui.register

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment.Companion.CenterHorizontally
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.SettingsRegistrationViewModel
import com.settingsText
import com.settingsTextButton
import com.settingsTextIcon
import com.settingsTextRes

import ria.ui.views.styles.ComposeFontStyle

import ru.belrolia.reader.R

@Composable
fun SettingsRegistrationSuccess(vm: SettingsRegistrationViewModel) {
    val context = LocalContext.current
    // Padding comes before background, so the bg_primary fill covers only the padded area:
    // settings_horizontal_padding on the sides and 8dp above and below.
    val outerModifier = Modifier
        .padding(dimensionResource(R.dimen.settings_horizontal_padding), 8.dp)
        .background(colorResource(id = R.color.bg_primary))
        .fillMaxWidth()
    ConstraintLayout(
        modifier = outerModifier,
    ) {
        val (content, buttons) = createRefs()
        // top
        Column(
            modifier = Modifier.constrainAs(content) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                // Linking the bottom to the buttons' top, with wrapContent height, centers the
                // content column in the space left above the buttons, so it does not overlap them.
                bottom.linkTo(buttons.top)
                height = Dimension.wrapContent
            },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = CenterHorizontally,
        ) {
            settingsTextIcon(
                iconRes = R.drawable.ic_envelope
            )
            Spacer(modifier = Modifier.height(30.dp))
            settingsTextRes(
                textRes = R.string.confirm_email_title,
                fontStyle = ComposeFontStyle.Header1,
                textColorRes = R.color.label_primary,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(20.dp))
            // getString without arguments returns the raw template, so "%s" is still there to cut
            // at; a template without "%s" is shown whole.
            settingsText(
                // only the part of the message before the e-mail placeholder
                text = context.getString(R.string.signin_error_not_confirmed).substringBefore("%s"),
                fontStyle = ComposeFontStyle.Paragraph1Reg,
                textColorRes = R.color.label_primary,
                textAlign = TextAlign.Center
            )
            // The address gets its own line in medium weight and tint colour instead of being
            // formatted into the message above.
            settingsText(
                text = vm.email.value,
                fontStyle = ComposeFontStyle.Paragraph1Med,
                textColorRes = R.color.tint_primary,
                textAlign = TextAlign.Center
            )
        }
        // bottom
        Column(
            modifier = Modifier.constrainAs(buttons) {
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                // Only the bottom is constrained vertically, so the button column sits on the
                // parent's bottom edge.
                bottom.linkTo(parent.bottom)
            },
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // enabled is fixed to true, so this button can be tapped at any time.
            settingsTextButton(
                modifier = Modifier,
                text = R.string.view_now,
                enabled = true,
                onClick = { vm.loginFromEmailConfirm() },
            )
            // This is the secondary button: tint-coloured text on the page background.
            settingsTextButton(
                modifier = Modifier,
                text = R.string.send_email_again,
                textColorRes = R.color.tint_primary,
                bgColorRes = R.color.bg_primary,
                enabled = true,
                onClick = { vm.sendConfirmationMessage() },
            )
        }
    }
}
