/*
 * Wraps screen content in a Material modal bottom sheet with the primary background, 6dp rounded
 * top corners and a semi-transparent scrim. The system back action closes the sheet while it is
 * open. The caller owns the ModalBottomSheetState and opens the sheet itself; this code only hides
 * it. The sheet's content is drawn inside a full-width Box with vertical padding.
 */
package ru.belrolia.composable.settings.ui.bottomSheet

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.dordeza.sputnik.R
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BottomSheetBase(
    modalBottomSheetState: ModalBottomSheetState,
    sheetContent: @Composable BoxScope.() -> Unit,
    content: @Composable () -> Unit,
) {
    // hide() is a suspend function, so it needs a coroutine scope. This one is tied to the
    // composition and cancelled when the composition is left.
    val scope = rememberCoroutineScope()
    // Read during composition, so a change in visibility recomposes and re-enables or disables the
    // back handler.
    val isVisible = modalBottomSheetState.isVisible

    // Enabled only while the sheet is visible, so when it is hidden the back press falls through
    // to other handlers.
    BackHandler(
        enabled = isVisible,
        onBack = {
            scope.launch { modalBottomSheetState.hide() }
        }
    )

    ModalBottomSheetLayout(
        sheetContent = {
            Box(
                modifier = Modifier
                    .padding(vertical = 16.dp)
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .background(
                        color = colorResource(
                            id = R.color.bg_primary
                        )
                    ),
            ) {
                // Runs with the Box's scope, so the caller can align its content inside the padded
                // area.
                sheetContent.invoke(this)
            }
        },
        sheetState = modalBottomSheetState,
        sheetShape = RoundedCornerShape(topStart = 6.dp, topEnd = 6.dp),
        sheetBackgroundColor = colorResource(R.color.bg_primary),
        scrimColor = colorResource(id = R.color.black_semitransparent)
    ) {
        // Drawn beneath the sheet and dimmed by the scrim while the sheet is open.
        content.invoke()
    }
}
