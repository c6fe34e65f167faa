/*
 * Opens a modal settings bottom sheet whenever the view model's countdown turns non-zero, and
 * hides it when the settings content calls back. The sheet starts hidden and the countdown is
 * reset to zero once, so only later changes open it. Both the watcher and the hide callback run in
 * one coroutine scope that lasts as long as this composition.
 */
package ru.belrolia.radioSp21.settings.account

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow

import com.BottomSheetDefaults
import com.BottomSheetSettings
import com.SettingsMainViewModel

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch

import ru.belrolia.composable.settings.ui.bottomSheet.BottomSheetBase

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SettingsMainBottomDialogView(vmMain: SettingsMainViewModel) {
    val coroutineScope = rememberCoroutineScope()
    val sheetState =
        rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden)

    // The Unit key runs this block once on entering composition. shareIn with Eagerly starts
    // collecting in coroutineScope right away, so onEach runs even with no subscriber.
    LaunchedEffect(key1 = Unit, block = {
        vmMain.countdown.value = 0

        // Show the sheet whenever the countdown becomes non-zero
        snapshotFlow { vmMain.countdown.value }
            .onEach {
                // Zero means no request, so the zero set just above never opens the sheet.
                if (it != 0L) {
                    sheetState.show()
                }
            }
            .shareIn(coroutineScope, SharingStarted.Eagerly, replay = 1)
    })

    BottomSheetBase(
        modalBottomSheetState = sheetState,
        sheetContent = {
            BottomSheetSettings(
                vmMain = vmMain,
            ) {
                // hide() is a suspend call that waits for the sheet to animate closed, so it has
                // to run inside a coroutine.
                coroutineScope.launch {
                    sheetState.hide()
                }
            }
        },
        content = BottomSheetDefaults.defaultSheetContent()
    )
}
