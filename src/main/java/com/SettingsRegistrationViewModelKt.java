/*
 * Gives a composable a DefaultSettingsRegistrationViewModel that survives recomposition. On first
 * composition it remembers a coroutine scope tied to the composition, and then creates the view
 * model once from that scope, the local Android context and the given arguments. Later calls
 * return the stored instance from the composer.
 */
package com;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineScope;

import ru.belrolia.di.viewmodel.DefaultSettingsRegistrationViewModel;
import ru.belrolia.riadata.core.di.internal.AppScopes;
import ru.belrolia.riadata.settings.di.internal.UserViewModel;
import kotlin.jvm.internal.Intrinsics;

public abstract class SettingsRegistrationViewModelKt {
    public static final SettingsRegistrationViewModel rememberSettingsRegistrationViewModel(UserViewModel userViewModel, AppScopes appScopes, Composer composer, int i) {
        Intrinsics.checkNotNullParameter(userViewModel, "userViewModel");
        Intrinsics.checkNotNullParameter(appScopes, "appScopes");
        // Every startReplaceableGroup here is paired with an endReplaceableGroup in reverse order;
        // an unbalanced pair would break the composer's slot table.
        composer.startReplaceableGroup(371590314);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(371590314, i, -1, "ru.belrolia.di.viewmodel.rememberSettingsRegistrationViewModel (SettingsRegistrationViewModel.kt:41)");
        }
        composer.startReplaceableGroup(773894976);
        composer.startReplaceableGroup(-492369756);
        Object remembered = composer.rememberedValue();
        // The scope is created only when nothing is stored yet; the canceller wrapper lets the
        // composer cancel the scope when this call leaves the composition.
        if (remembered == Composer.Companion.getEmpty()) {
            CompositionScopedCoroutineScopeCanceller scopeHolder = new CompositionScopedCoroutineScopeCanceller(EffectsKt.createCompositionCoroutineScope(EmptyCoroutineContext.INSTANCE, composer));
            composer.updateRememberedValue(scopeHolder);
            remembered = scopeHolder;
        }
        composer.endReplaceableGroup();
        CoroutineScope scope = ((CompositionScopedCoroutineScopeCanceller) remembered).getCoroutineScope();
        composer.endReplaceableGroup();
        // The context is read on every call but used only when the view model is first created.
        Context context = (Context) composer.consume(AndroidCompositionLocals_androidKt.getLocalContext());
        composer.startReplaceableGroup(1849434622);
        Object rememberedModel = composer.rememberedValue();
        // The remember has no keys, so later calls with a different userViewModel or appScopes
        // still return the first instance.
        if (rememberedModel == Composer.Companion.getEmpty()) {
            rememberedModel = new DefaultSettingsRegistrationViewModel(scope, context, userViewModel, appScopes);
            composer.updateRememberedValue(rememberedModel);
        }
        DefaultSettingsRegistrationViewModel defaultSettingsRegistrationViewModel = (DefaultSettingsRegistrationViewModel) rememberedModel;
        composer.endReplaceableGroup();
        // Trace events are recorded only while a trace is running, and the start and end calls are
        // paired.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceableGroup();
        return defaultSettingsRegistrationViewModel;
    }
}
