/*
 * Builds a Compose screen where the user writes feedback under an email field and sends it,
 * reading all state from the TechSupportViewModel and sending all actions to it. A
 * ConstraintLayout puts a scrolling form above a bottom bar that is pinned to the screen's bottom
 * edge. Feedback can be sent in two ways, and both call vm.sendFeedback(): the bar's send button,
 * or the text field's focusReaction, which sends only when vm.isDataValid() is true.
 */
package ru.belrolia.radioSp21.settings.support

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.TechSupportViewModel
import com.TextEditsGroup
import com.TitledField
import com.bottomPadding
import com.textEdit
import ru.belrolia.reader.R

@Composable
fun SettingsTechSupport(
    vm: TechSupportViewModel
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.bg_primary)),
    ) {
        val scrollState = rememberScrollState()
        // These two references link the form and the bar: the form's bottom is tied to the bar's
        // top, so the bar's height decides how much room the scroll area gets.
        val (
            rootLayout,
            inputLayout,
        ) = createRefs()

        // Scrollable form between the top of the screen and the send button
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .verticalScroll(scrollState, true)
                .constrainAs(rootLayout) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(inputLayout.top)
                    // fillToConstraints gives the scrolling column a fixed height, the space
                    // between the screen top and the bar, rather than a height taken from its
                    // content.
                    height = Dimension.fillToConstraints
                },
        ) {
            Spacer(
                modifier = Modifier.height(20.dp),
            )
            TitledField(R.string.email_title, vm.email())
            textEdit(
                modifier = Modifier.fillMaxWidth(),
                textState = vm.feedbackText(),
                secondaryDescription = when (vm.feedbackText().value.isEmpty()) {
                    true -> R.string.rate_disadvantages_alert_message
                    false -> null
                },
                imeAction = ImeAction.Done,
                error = vm.errorText().value,
                enabled = !vm.isSending(),
                capitalization = KeyboardCapitalization.Sentences,
                singleLine = false,
                maxLength = 500,
                focusReaction = {
                    if (vm.isDataValid()) {
                        vm.sendFeedback()
                    }
                },
            )
        }

        TextEditsGroup(
            modifier = Modifier
                .background(Color.White)
                .padding(bottom = bottomPadding())
                .constrainAs(inputLayout) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                },
            sendText = R.string.feedback_hint_4,
            sendEnabled = vm.isDataValid(),
            onSendClick = { vm.sendFeedback() },
        )
    }
}
