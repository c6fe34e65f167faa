/*
 * Hosts the account settings screen in a fragment whose whole view is a ComposeView. onCreateView
 * builds that view and hands it a composable lambda that runs AccountScreen with this fragment.
 * AccountScreen resolves a SettingsViewModel and a UserViewModel from Koin through the fragment,
 * turns the UserViewModel into a UserState with rememberUserState, and wraps AccountContent in
 * MaterialTheme. AccountContent passes both objects to AccountSettings.content, which draws the
 * screen. The composition is disposed when the view is detached from its window.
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

import com.AccountSettings;
import com.SettingsViewModel;
import com.UserState;
import com.UserStateHolders;

import org.jetbrains.annotations.NotNull;
import org.koin.android.ext.android.ComponentCallbackExtKt;

import ru.belrolia.riadata.settings.di.internal.UserViewModel;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import com.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;

public final class FragmentSettingsAccount extends Fragment {

    @Override
    @NotNull
    public View onCreateView(@NotNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        ComposeView composeView = new ComposeView(requireContext());
        // Disposal follows the view's attachment to a window rather than the fragment's view
        // lifecycle, so detaching the view ends the composition.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow.INSTANCE);
        // With a fixed id, the framework can find this view and save and restore its instance
        // state when the fragment's view is recreated.
        composeView.setId(R.id.fragment_settings_account_id);
        // The lambda captures this fragment so that the Koin lookups inside AccountScreen go
        // through the fragment as their component.
        composeView.setContent((Function2) ComposableLambdaKt.composableLambdaInstance(-825102626, true,
            (Function2) (composer, changed) -> AccountScreen(FragmentSettingsAccount.this, (Composer) composer, (Integer) changed)));
        return composeView;
    }

    /**
     * Root composable body. When Compose reports nothing to redo, it skips. Otherwise it fetches
     * the view models, adapts the user view model to UserState and draws themed content. The Unit
     * result carries no value and only fits the Function2 shape.
     */
    public static final Unit AccountScreen(final FragmentSettingsAccount $this, Composer $composer, int $changed) {
        // If the low two bits of $changed equal 2 and the composer allows skipping, the previous
        // output is kept and nothing below runs.
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            // Trace start and end calls run only while a composition trace is being recorded, and
            // they are paired around the body.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-825102626, $changed, -1, "ru.belrolia.radioSp21.settings.account.FragmentSettingsAccount.onCreateView.<anonymous>.<anonymous> (FragmentSettingsAccount.kt:29)");
            }
            // Both view models are resolved from the fragment's Koin scope
            final SettingsViewModel settingsViewModel = (SettingsViewModel) ComponentCallbackExtKt.getKoin($this).get(
                Reflection.getOrCreateKotlinClass(SettingsViewModel.class), null, null);

            // The UserViewModel is looked up again on each run of this body, and rememberUserState
            // builds the UserState from it within the current composition.
            final UserState localUserState = UserStateHolders.rememberUserState(
                (UserViewModel) ComponentCallbackExtKt.getKoin($this).get(
                    Reflection.getOrCreateKotlinClass(UserViewModel.class),
                    null,
                    null),
                    $composer,
                    0
            );
            // The three nulls leave colors, typography and shapes at MaterialTheme defaults. The
            // content lambda captures the view model and user state resolved above.
            MaterialThemeKt.MaterialTheme(null, null, null,
                (Function2) ComposableLambdaKt.composableLambda($composer, 1023132594, true,
                    (Function2) (composer, changed) -> AccountContent(settingsViewModel, localUserState, (Composer) composer, (Integer) changed)), $composer, 3072, 7);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Innermost body. It applies the same skip and trace rules, then forwards the captured view
     * model and user state to AccountSettings.content.
     */
    public static final Unit AccountContent(final SettingsViewModel $settingsViewModel, final UserState $localUserState, Composer $composer, int $changed) {
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1023132594, $changed, -1, "ru.belrolia.radioSp21.settings.account.FragmentSettingsAccount.onCreateView.<anonymous>.<anonymous>.<anonymous> (FragmentSettingsAccount.kt:32)");
            }
            AccountSettings.content($settingsViewModel, $localUserState, $composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
