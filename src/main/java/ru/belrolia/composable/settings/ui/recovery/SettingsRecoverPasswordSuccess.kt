/*
 * Shows the confirmation screen after a password-recovery request. It has an envelope icon, a
 * title, a message and the address from the view model. Below them are two buttons that only pass
 * their taps to that view model. A ConstraintLayout pins the buttons to the bottom, and the text
 * block is stretched over the space left above them. The message and address are read from the
 * view model each time this composes.
 */
package ru.belrolia.composable.settings.ui.recovery

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.RecoverPasswordViewModel
import com.settingsText
import com.settingsTextButton
import com.settingsTextIcon
import com.settingsTextRes

import ria.ui.views.styles.ComposeFontStyle

import ru.belrolia.reader.R

@Composable
fun SettingsRecoverPasswordSuccess(vm: RecoverPasswordViewModel) {

    // Padding comes before background in the chain, so the bg_primary fill covers only the area
    // inside the padding.
    ConstraintLayout(
        modifier = Modifier
            .padding(horizontal = dimensionResource(R.dimen.settings_horizontal_padding), vertical = 8.dp)
            .background(color = colorResource(R.color.bg_primary))
            .fillMaxWidth()
    ) {

        // The top block is linked to bottomUI's top, so its height depends on how tall the button
        // column measures.
        val (topUI, bottomUI) = createRefs()

        // Upper block fills the space above the buttons
        Column(
            modifier = Modifier
                .constrainAs(topUI) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(bottomUI.top)
                    // fillToConstraints makes the column span exactly from the parent top to the
                    // buttons, so Arrangement.Center centres the icon and text in that gap rather
                    // than wrapping them.
                    height = Dimension.fillToConstraints
                },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            settingsTextIcon(iconRes = R.drawable.ic_envelope)
            Spacer(modifier = Modifier.height(30.dp))
            settingsTextRes(
                textRes = R.string.confirm_email_title,
                textColorRes = R.color.label_primary,
                fontStyle = ComposeFontStyle.Header1,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(20.dp))
            settingsText(
                text = vm.confirmEmailMessage(),
                textColorRes = R.color.label_primary,
                fontStyle = ComposeFontStyle.Paragraph1Reg,
                textAlign = TextAlign.Center
            )
            // The address follows the message with no spacer and uses a tint colour and medium
            // weight, so it stands out from the message text.
            settingsText(
                text = vm.email().value,
                textColorRes = R.color.tint_primary,
                fontStyle = ComposeFontStyle.Paragraph1Med,
                textAlign = TextAlign.Center
            )
        }

        // This column has no top link, so it keeps its wrapped height, sits on the parent bottom
        // and keeps 8dp between the buttons.
        Column(
            modifier = Modifier
                .constrainAs(bottomUI) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                },
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // No colour overrides are passed here, so this button uses settingsTextButton's
            // defaults.
            settingsTextButton(
                modifier = Modifier,
                text = R.string.view_now,
                enabled = true,
                onClick = {
                    vm.onViewNowClick()
                }
            )

            // Tint text on the screen's own background colour sets this button apart from the one
            // above.
            settingsTextButton(
                modifier = Modifier,
                text = R.string.send_email_again,
                textColorRes = R.color.tint_primary,
                bgColorRes = R.color.bg_primary,
                enabled = true,
                onClick = {
                    vm.onSendEmailAgainClick()
                }
            )
        }
    }
}
