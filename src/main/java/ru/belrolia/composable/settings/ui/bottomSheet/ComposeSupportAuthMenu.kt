/*
 * Hosts a Compose modal bottom sheet inside a classic Android view and opens it when the view is
 * first composed. Content() fills the scope and bottomSheetState fields, and the back handler and
 * the menu callback then read those fields to hide the sheet. Both fields stay null until
 * Content() first runs.
 */
package ru.belrolia.composable.settings.ui.bottomSheet

import android.content.Context
import android.util.AttributeSet

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

import com.DefaultSupportAuthSheetHolder
import com.SupportAuthMenuContent
import com.SupportAuthSheetHolder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent

import ru.belrolia.composable.R

class ComposeSupportAuthMenu(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : AbstractComposeView(context, attrs, defStyleAttr), KoinComponent {

    /**
     * Filled during composition with a remembered scope, so it holds the same instance across
     * recompositions and is null before the first one.
     */
    var scope: CoroutineScope? = null

    /**
     * Assigned in Content() before ModalBottomSheetLayout reads it, which is why the later
     * non-null assertion holds.
     */
    @OptIn(ExperimentalMaterialApi::class)
    private var bottomSheetState: ModalBottomSheetState? = null

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    override fun Content() {
        // Not remembered, so each recomposition builds a new holder and passes it to
        // SupportAuthMenuContent.
        val sheetHolder: SupportAuthSheetHolder = DefaultSupportAuthSheetHolder()
        scope = rememberCoroutineScope()
        // Starting Hidden lets the launched effect below animate the sheet up rather than having
        // it appear already open.
        bottomSheetState = rememberModalBottomSheetState(
            initialValue = ModalBottomSheetValue.Hidden
        )

        // Open the sheet as soon as the view is first composed
        LaunchedEffect(Unit) {
            bottomSheetState?.show()
        }
        // Enabled only while the sheet is visible, so once it is hidden, back presses pass on to
        // other handlers.
        BackHandler(enabled = bottomSheetState?.isVisible ?: false) {
            // hide() suspends until its animation ends, so it must run in a coroutine scope.
            scope?.launch {
                bottomSheetState?.hide()
            }
        }
        ModalBottomSheetLayout(
            sheetContent = {
                Box(
                    modifier = Modifier
                        .padding(vertical = 16.dp)
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .background(color = colorResource(id = R.color.bg_primary))
                ) {
                    // The trailing lambda hides the sheet the same way the back handler does.
                    SupportAuthMenuContent(sheetHolder) {
                        scope?.launch {
                            bottomSheetState?.hide()
                        }
                    }
                }
            },
            sheetState = bottomSheetState!!,
            sheetShape = RoundedCornerShape(
                topStart = 6.dp,
                topEnd = 6.dp
            ),
            sheetBackgroundColor = colorResource(id = R.color.bg_primary),
            scrimColor = colorResource(id = R.color.black_semitransparent),
            content = {}
        )
    }

}
