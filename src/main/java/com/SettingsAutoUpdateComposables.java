/*
 * Builds the auto-update settings screen as two cached composable lambdas. The themed lambda runs
 * the content lambda inside MaterialTheme. The content lambda lays out a Box holding a Column of
 * switch rows. It reads an AutoUpdateState obtained for SplashActivity.class and always shows the
 * auto-update switch, while the metered-network switch is composed only while the auto-update
 * value is true. Each body opens composer groups and nodes in a fixed order and closes them in
 * reverse, so the start and end calls must stay paired when rows are added or moved.
 */
package com;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.MaterialThemeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.unit.LayoutDirection;

import ru.belrolia.reader.R$string;
import ru.belrolia.reader5.activity.SplashActivity;

/**
 * The lambdas and bodies are static; INSTANCE exists only to reach the getter at the bottom.
 */
public final class SettingsAutoUpdateComposables {
    public static final SettingsAutoUpdateComposables INSTANCE = new SettingsAutoUpdateComposables();
    /**
     * The lambda is created once at class load, so every composition receives the same object. Its
     * integer key is repeated in the traceEventStart call of its body and differs from the other
     * lambda's key.
     */
    public static TwoArgFunction autoUpdateContent = ComposableLambdas.composableLambdaInstance(-1050994751, false,
            (TwoArgFunction) (composerArg, changedArg) -> invokeAutoUpdateContent((Composer) composerArg,
                    (Integer) changedArg));
    public static TwoArgFunction autoUpdateThemedContent = ComposableLambdas.composableLambdaInstance(1849783317,
            false, (TwoArgFunction) (composerArg, changedArg) -> invokeAutoUpdateThemedContent((Composer) composerArg,
                    (Integer) changedArg));

    /**
     * These adapters cast the lambda's untyped arguments and forward them to the typed bodies
     * below.
     */
    public static VoidResult invokeAutoUpdateContent(Composer composer, int changed) {
        return autoUpdateContentBody(composer, changed);
    }

    public static VoidResult invokeAutoUpdateThemedContent(Composer composer, int changed) {
        return autoUpdateThemedContentBody(composer, changed);
    }

    public static final VoidResult autoUpdateThemedContentBody(Composer composer, int changed) {
        // The low two bits of changed equal 2 only when bit 0 is clear and the caller reports no
        // change. Only then, and only if the composer allows skipping, is the whole body skipped
        // and the previous output kept. Any other value, for example 0 or 1, recomposes.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1849783317, changed, -1,
                        "ru.belrolia.composable.settings.ui.autoUpdate.ComposableSingletons$FragmentSettingsAutoUpdateKt.lambda$1849783317.<anonymous> (FragmentSettingsAutoUpdate.kt:34)");
            }
            // Defaults mask 7 marks the three null arguments as omitted. 3072 sets the 0xc00
            // field, which is the fourth argument's slot, for the content lambda, a static
            // instance.
            MaterialThemeKt.MaterialTheme(null, null, null, autoUpdateContent, composer, 3072, 7);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return VoidResult.INSTANCE;
    }

    public static final VoidResult autoUpdateContentBody(Composer composer, int changed) {
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1050994751, changed, -1,
                        "ru.belrolia.composable.settings.ui.autoUpdate.ComposableSingletons$FragmentSettingsAutoUpdateKt.lambda$-1050994751.<anonymous> (FragmentSettingsAutoUpdate.kt:35)");
            }
            // The state is looked up through AutoUpdateStates with SplashActivity.class. Its
            // autoUpdateEnabled and meteredNetworkAllowed holders feed the rows below.
            AutoUpdateState viewModel = AutoUpdateStates.obtain(SplashActivity.class, composer, 0);
            Modifier.Companion modifierCompanion = Modifier.Companion;
            // The outer Box modifier is built from Modifier.Companion and the
            // settings_horizontal_padding dimension, which is resolved through the composer.
            Modifier boxModifier = PaddingKt.ˋ(SizeKt.ˏ(modifierCompanion, 0.0F, 1, null),
                    DimenResources.dimensionResource(DimenRes.settings_horizontal_padding, composer, 0), 0.0F, 2,
                    null);
            // This outer Box group is closed by the last endReplaceableGroup of the body. The
            // fixed keys let the composer match these groups across recompositions.
            composer.startReplaceableGroup(733328855);
            LayoutAlignment.Companion alignments = LayoutAlignment.Companion;
            LayoutPolicy boxPolicy = BoxKt.rememberBoxMeasurePolicy(alignments.getTopStart(), false, composer, 0);
            composer.startReplaceableGroup(-1323940314);
            // Density, layout direction and view configuration are read from composition locals
            // here and written onto the Box node below, so a change to any of them reaches the
            // node.
            ScreenDensity density = (ScreenDensity) composer.consume(CompositionLocalsKt.getLocalDensity());
            LayoutDirection layoutDirection =
                    (LayoutDirection) composer.consume(CompositionLocalsKt.getLocalLayoutDirection());
            ViewConfig viewConfiguration =
                    (ViewConfig) composer.consume(CompositionLocalsKt.getLocalViewConfiguration());
            ComposeUiNode.Companion companion = ComposeUiNode.Companion;
            NoArgFunction constructor = companion.getConstructor();
            TriFunction materialized = LayoutKt.materializerOf(boxModifier);
            // A node can only be created or reused with an applier present, so the null case is
            // handed to Composables.invalidApplier first.
            if (composer.getApplier() == null) {
                Composables.invalidApplier();
            }
            composer.startReusableNode();
            // On first composition the composer is inserting and builds a new node from the
            // ComposeUiNode constructor. On recomposition the existing node is taken through
            // useNode. The setters below run in both cases.
            if (composer.getInserting()) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            // Reuse is switched off while the four values are paired with their ComposeUiNode
            // setters through Updater.ʽ, then switched back on.
            composer.disableReusing();
            Composer updater = Updater.ʻ(composer);
            Updater.ʽ(updater, boxPolicy, companion.getSetMeasurePolicy());
            Updater.ʽ(updater, density, companion.getSetDensity());
            Updater.ʽ(updater, layoutDirection, companion.getSetLayoutDirection());
            Updater.ʽ(updater, viewConfiguration, companion.getSetViewConfiguration());
            composer.enableReusing();
            // The Box modifier's materializer runs before the Box content group opens.
            materialized.invoke(SkipUpdater.box(SkipUpdater.create(composer)), composer, 0);
            composer.startReplaceableGroup(2058660585);
            BoxScopeInstance boxScopeInstance = BoxScopeInstance.INSTANCE;
            LayoutAlignment.Horizontal horizontalAlignment = alignments.getStart();
            // The Column nests inside the Box content with top arrangement and start alignment. It
            // repeats the same node sequence, but with a plain Modifier.Companion.
            composer.startReplaceableGroup(-483455358);
            LayoutPolicy columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(),
                    horizontalAlignment, composer, 48);
            composer.startReplaceableGroup(-1323940314);
            ScreenDensity columnDensity = (ScreenDensity) composer.consume(CompositionLocalsKt.getLocalDensity());
            LayoutDirection columnLayoutDirection =
                    (LayoutDirection) composer.consume(CompositionLocalsKt.getLocalLayoutDirection());
            ViewConfig columnViewConfiguration =
                    (ViewConfig) composer.consume(CompositionLocalsKt.getLocalViewConfiguration());
            NoArgFunction columnConstructor = companion.getConstructor();
            TriFunction columnMaterialized = LayoutKt.materializerOf(modifierCompanion);
            if (composer.getApplier() == null) {
                Composables.invalidApplier();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(columnConstructor);
            } else {
                composer.useNode();
            }
            composer.disableReusing();
            Composer columnUpdater = Updater.ʻ(composer);
            Updater.ʽ(columnUpdater, columnPolicy, companion.getSetMeasurePolicy());
            Updater.ʽ(columnUpdater, columnDensity, companion.getSetDensity());
            Updater.ʽ(columnUpdater, columnLayoutDirection, companion.getSetLayoutDirection());
            Updater.ʽ(columnUpdater, columnViewConfiguration, companion.getSetViewConfiguration());
            composer.enableReusing();
            columnMaterialized.invoke(SkipUpdater.box(SkipUpdater.create(composer)), composer, 0);
            composer.startReplaceableGroup(2058660585);
            ColumnScopeInstance columnScopeInstance = ColumnScopeInstance.INSTANCE;
            // This first row is always present. It receives the state holder itself, not its
            // current value, together with the title, explanation and icon resources.
            ExplanationSwitchRowKt.explanationSwitchRow(viewModel.getAutoUpdateEnabled(),
                    R$string.settings_auto_update_title, R$string.settings_auto_update_title_explanation,
                    DrawableRes.auto_update, composer, 0, 0);
            // Each branch has its own group key, so toggling the value swaps one group for the
            // other. When the value is false the group is empty and the metered-network row leaves
            // the composition.
            if ((Boolean) viewModel.getAutoUpdateEnabled().getValue()) {
                composer.startReplaceableGroup(-801799231);
                ExplanationSwitchRowKt.explanationSwitchRow(viewModel.getMeteredNetworkAllowed(),
                        R$string.settings_auto_update_metered_network,
                        R$string.settings_auto_update_metered_network_explanation, DrawableRes.ic_signal_cellular,
                        composer, 0, 0);
            } else {
                composer.startReplaceableGroup(-804066075);
            }
            // These calls close, in order, the branch group, the Column content group, the Column
            // node and its two groups, then the Box content group, the Box node and its two
            // groups. This mirrors the opening order, and dropping or reordering any call
            // unbalances the composer.
            composer.endReplaceableGroup();
            composer.endReplaceableGroup();
            composer.endNode();
            composer.endReplaceableGroup();
            composer.endReplaceableGroup();
            composer.endReplaceableGroup();
            composer.endNode();
            composer.endReplaceableGroup();
            composer.endReplaceableGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return VoidResult.INSTANCE;
    }

    /**
     * This returns the MaterialTheme-wrapped lambda, not the bare content. The bare content is
     * reachable only through the static autoUpdateContent field.
     */
    public final TwoArgFunction getAutoUpdateThemedContent() {
        return autoUpdateThemedContent;
    }
}
