/*
 * Hosts the settings bottom dialog content in a fragment whose view is a ComposeView. onCreateView
 * builds the view and sets a composable lambda that calls BottomDialogScreen with this fragment.
 * BottomDialogScreen resolves a SettingsViewModel from Koin through the fragment and wraps
 * BottomDialogContent in MaterialTheme. BottomDialogContent hands that view model to
 * SettingsMainBottomDialogView. As in the account fragment, the composition is disposed when the
 * view detaches from its window.
 */
package ru.belrolia.radioSp21.settings.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.material.MaterialThemeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.platform.ComposeView;
import androidx.compose.ui.platform.ViewCompositionStrategy;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleKt;

import com.SettingsViewModel;

import org.jetbrains.annotations.NotNull;
import org.koin.android.ext.android.ComponentCallbackExtKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;

public final class FragmentSettingsBottomDialog extends Fragment {

    @Override
    @NotNull
    public View onCreateView(@NotNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        Lifecycle lifecycle = getLifecycle();
        LifecycleKt.getCoroutineScope(lifecycle);
        ComposeView composeView = new ComposeView(requireContext());
        // The composition lives only while the view is attached to a window; detaching disposes
        // it.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow.INSTANCE);
        // The lambda captures this fragment so that BottomDialogScreen can reach Koin through it.
        composeView.setContent((Function2) ComposableLambdaKt.composableLambdaInstance(-1699064578, true,
            (Function2) (composer, changed) -> BottomDialogScreen(FragmentSettingsBottomDialog.this, (Composer) composer, (Integer) changed)));
        return composeView;
    }

    /**
     * Root composable body. When Compose reports no change and skipping is allowed, it skips.
     * Otherwise it resolves the SettingsViewModel and draws themed dialog content.
     */
    public static final Unit BottomDialogScreen(
        final FragmentSettingsBottomDialog $this,
        Composer $composer,
        int $changed
    ) {
        // The low two bits of $changed equal to 2, together with getSkipping, mean the earlier
        // output is reused and the view model is not fetched again.
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1699064578, $changed, -1, "ru.belrolia.radioSp21.settings.account.FragmentSettingsBottomDialog.onCreateView.<anonymous>.<anonymous> (FragmentSettingsBottomDialog.kt:30)");
            }
            // The view model is resolved from Koin through the fragment on each run of this body.
            // No qualifier or parameters are passed.
            final SettingsViewModel settingsViewModel = (SettingsViewModel) ComponentCallbackExtKt.getKoin($this).get(
                Reflection.getOrCreateKotlinClass(SettingsViewModel.class), null, null);

            // The nulls keep MaterialTheme's default colors, typography and shapes. The content
            // lambda closes over the view model resolved above.
            MaterialThemeKt.MaterialTheme(
                null,
                null,
                null,
                (Function2) ComposableLambdaKt.composableLambda($composer, -619761454, true,
                    (Function2) (composer, changed) -> BottomDialogContent(settingsViewModel, (Composer) composer, (Integer) changed)), $composer, 3072, 7);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Innermost body. It follows the same skip and trace rules, then passes the view model to
     * SettingsMainBottomDialogView.
     */
    public static final Unit BottomDialogContent(
        final SettingsViewModel $settingsViewModel,
        Composer $composer,
        int $changed
    ) {
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-619761454, $changed, -1, "ru.belrolia.radioSp21.settings.account.FragmentSettingsBottomDialog.onCreateView.<anonymous>.<anonymous>.<anonymous> (FragmentSettingsBottomDialog.kt:32)");
            }
            // Drawing the dialog content, including any reads from the view model, is left to
            // SettingsMainBottomDialogView.
            SettingsMainBottomDialogViewKt.SettingsMainBottomDialogView($settingsViewModel, $composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
