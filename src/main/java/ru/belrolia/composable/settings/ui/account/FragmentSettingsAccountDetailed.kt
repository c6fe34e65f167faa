/*
 * Renders the account settings screen as Compose content hosted in a Fragment and routes every
 * user action to an AccountState and an AccountInfoState built from Koin-provided UserViewModel
 * and AppScopes. The fragment creates the Compose view, rootView wraps the screen in a modal
 * bottom sheet opened by events from the state, and ContentMain draws the profile header, the
 * settings rows, the pinned action buttons and the dialogs. Dialog visibility and the selected
 * provider live in the state object: click handlers write to it, and the next recomposition reads
 * it back to decide which dialog is shown.
 */
package ru.belrolia.composable.settings.ui.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment

import com.AccountInfoState
import com.AccountState
import com.DeleteAccountDialog
import com.LogoutDialog
import com.ProfileAvatar
import com.ProfileDetails
import com.ProviderDialog
import com.SelectProviderBottomSheet
import com.SettingsActionButton
import com.SettingsDivider
import com.SettingsItem
import com.isSocialLoginEnabled
import com.rememberAccountInfoState
import com.rememberAccountState

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch

import org.koin.android.ext.android.get

import ru.belrolia.composable.settings.ui.bottomSheet.BottomSheetBase
import ru.belrolia.reader.R
import ru.belrolia.riadata.core.di.internal.AppScopes
import ru.belrolia.utils.social.ProviderId
import ru.belrolia.riadata.settings.di.internal.UserViewModel

/**
 * Holds no fields of its own, so all screen state lives in the remembered state objects and is
 * rebuilt whenever the view is recreated.
 */
class FragmentSettingsAccountDetailed : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the destruction of the view tree's lifecycle
            // owner, so remembered state and coroutines end with the fragment's view rather than
            // the fragment itself.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                MaterialTheme {
                    // Both state objects are built inside composition from Koin lookups, so they
                    // are remembered for the life of this composition only.
                    rootView(
                        vm = rememberAccountState(get<UserViewModel>(), get<AppScopes>()),
                        vmInfo = rememberAccountInfoState(get<UserViewModel>())
                    )
                }
            }
        }
    }

    /**
     * Connects the state's bottom-sheet event channel to a modal sheet and places the main content
     * behind it; the sheet starts hidden and opens only in response to an event.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun rootView(vm: AccountState, vmInfo: AccountInfoState) {
        // This scope is cancelled when rootView leaves composition, which stops both the event
        // collection below and any pending hide animation.
        val scope = rememberCoroutineScope()
        val bottomSheetState = rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden)

        // Opens the bottom sheet whenever the state asks for it.
        LaunchedEffect(key1 = Unit) {
            // shareIn with SharingStarted.Eagerly starts collecting at once in the outer scope, so
            // the collection outlives this effect block; keying on Unit ensures it is started only
            // once per composition.
            vm.bottomSheetEvents.receiveAsFlow()
                .onEach { bottomSheetState.show() }
                .shareIn(scope, SharingStarted.Eagerly, 1)
        }
        BottomSheetBase(
            modalBottomSheetState = bottomSheetState,
            sheetContent = {
                vm.SelectProviderBottomSheet {
                    // hide() is a suspending animation, so it must run in a coroutine rather than
                    // directly in the callback.
                    scope.launch {
                        bottomSheetState.hide()
                    }
                }
            }
        ) {
            ContentMain(vm, vmInfo)
        }
    }

    /**
     * Lays out the scrolling settings column with a fixed button bar stacked over it in a Box,
     * then adds whichever dialog the state currently asks for.
     */
    @Composable
    private fun ContentMain(viewModel: AccountState, viewModelInfo: AccountInfoState) {
        val scrollState = rememberScrollState()
        // Collecting here triggers a recomposition of this function whenever the set of linked
        // providers changes, which adds or removes the provider rows below.
        val providers by viewModel.connectedProviders.collectAsState()

        // These local helpers only forward to the state object, so the click lambdas and dialog
        // callbacks share one place that writes visibility and selection.
        fun setDeleteDialogVisible(visible: Boolean) {
            viewModel.deleteDialogVisible.value = visible
        }

        fun setLogoutDialogVisible(visible: Boolean) {
            viewModel.logoutDialogVisible.value = visible
        }

        fun setSelectedProvider(providerId: ProviderId?) {
            viewModel.selectProvider(providerId)
        }

        Box(modifier = Modifier.fillMaxSize()) {
            // The bottom padding of 200dp is larger than the 130dp button bar, so the last
            // settings rows can scroll clear of the bar that overlays the bottom of this column.
            Column(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .verticalScroll(scrollState)
                    .background(colorResource(R.color.bg_primary))
                    .padding(bottom = 200.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                ProfileAvatar(
                    modifier = Modifier.padding(top = 16.dp, bottom = 8.dp),
                    viewModel = viewModelInfo
                )
                ProfileDetails(
                    modifier = Modifier.padding(bottom = 24.dp),
                    viewModel = viewModelInfo
                )
                SettingsDivider()

                SettingsItem(
                    title = R.string.profile_settings_edit_info,
                    leadingIcon = R.drawable.edit_icon,
                    onClick = { viewModel.editInfoClick() }
                )
                SettingsItem(
                    title = R.string.profile_settings_edit_password,
                    leadingIcon = R.drawable.password_icon,
                    onClick = { viewModel.editPasswordClick() },
                )
                SettingsDivider()

                // The whole social block, including its trailing divider, is omitted when social
                // login is disabled.
                if (isSocialLoginEnabled()) {
                    // The add row appears only while fewer than four providers are linked; for
                    // example, three linked shows it and four hides it.
                    if (providers.size < 4) {
                        SettingsItem(
                            title = R.string.add_social_network,
                            leadingIcon = R.drawable.social_icon,
                            onClick = { viewModel.addSocialNetworkClick() },
                        )
                    }
                    if (providers.contains(ProviderId.vkontakte)) {
                        // Tapping a linked provider only records it as selected; the
                        // ProviderDialog further down is what offers the disconnect action.
                        SettingsItem(title = R.string.settings_login_vk,
                            leadingIcon = R.drawable.ic_vkontakte_bw,
                            onClick = { setSelectedProvider(ProviderId.vkontakte) })
                    }

                    // A linked Google provider is disconnected right away.
                    if (providers.contains(ProviderId.google)) {
                        viewModel.disconnectProvider(ProviderId.google)
                        setSelectedProvider(null)
                    }

                    if (providers.contains(ProviderId.odnoklassniki)) {
                        SettingsItem(title = R.string.settings_login_class,
                            leadingIcon = R.drawable.ic_odnoklassniki_bw,
                            onClick = { setSelectedProvider(ProviderId.odnoklassniki) })
                    }


                    SettingsDivider()
                }
            }

            // Aligned to the bottom of the Box and drawn after the scrolling column, so it sits on
            // top of that column's content.
            Column(
                modifier = Modifier
                    .height(130.dp)
                    .align(Alignment.BottomCenter)
                    .background(
                        color = colorResource(R.color.bg_primary),
                    ),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Only opens the confirmation dialog; logout itself happens in the dialog's
                // confirm callback.
                SettingsActionButton(
                    action = R.string.logout_account,
                    onClick = { setLogoutDialogVisible(true) }
                )

                SettingsActionButton(
                    action = R.string.profile_remove_account,
                    actionColor = R.color.tint_tertiary,
                    backgroundColor = R.color.bg_primary,
                    onClick = { setDeleteDialogVisible(true) }
                )

                Spacer(modifier = Modifier.height(8.dp))
            }

            // A non-null selection shows the dialog; both disconnecting and resetting clear the
            // selection, which removes the dialog on the next recomposition.
            viewModel.selectedProvider.value?.let { listProviderId ->
                ProviderDialog(
                    listProviderId = listProviderId,
                    disconnect = {
                        viewModel.disconnectProvider(listProviderId)
                        setSelectedProvider(null)
                    },
                    onReset = { setSelectedProvider(null) }
                )
            }

            // Visibility is read from the state on each recomposition, so setting it to true in a
            // click handler is enough to show the dialog.
            if (viewModel.logoutDialogVisible.value) {
                LogoutDialog(
                    onConfirmation = {
                        viewModel.accountExit()
                        setLogoutDialogVisible(false)
                    },
                    onDismissRequest = { setLogoutDialogVisible(false) })
            }

            if (viewModel.deleteDialogVisible.value) {
                // On confirm, the account is deleted, the session is exited, and only then is the
                // dialog hidden, in that order.
                DeleteAccountDialog(
                    onConfirmation = {
                        viewModel.accountDelete()
                        viewModel.accountExit()
                        setDeleteDialogVisible(false)
                    },
                    onDismissRequest = { setDeleteDialogVisible(false) }
                )
            }
        }
    }
}
