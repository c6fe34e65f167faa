/*
 * Builds the settings decor screen as Compose content. The theme lambda runs ThemedDecor, which
 * wraps the settings lambda in MaterialTheme. SettingsContent then emits a padded box holding a
 * column of three switch rows, each bound to one value of the settings model. Every group and node
 * it opens is closed in reverse order before it returns, so the composer's group stack stays
 * balanced.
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

import ru.belrolia.reader.R;
import ru.belrolia.reader5.activity.SplashActivity;

/**
 * Composable singletons of the settings decor fragment.
 */
public final class SettingsDecorComposables {
    /**
     * Shared instance, through which callers reach getThemeLambda.
     */
    public static final SettingsDecorComposables INSTANCE = new SettingsDecorComposables();

    /**
     * Settings content: the switch rows inside a padded box and column.
     */
    public static Lambda2 settingsLambda = ComposableLambdas.lambdaInstance(789954462, false,
            (Lambda2) (composer, changed) -> SettingsContent((Composer) composer, (Integer) changed));

    /**
     * Settings content wrapped in the material theme.
     */
    public static Lambda2 themeLambda = ComposableLambdas.lambdaInstance(613729738, false,
            (Lambda2) (composer, changed) -> ThemedDecor((Composer) composer, (Integer) changed));

    /**
     * Entry composable held by themeLambda; its only content is settingsLambda placed inside
     * MaterialTheme.
     */
    public static final UnitValue ThemedDecor(Composer composer, int changed) {
        // Skips only when the low two bits of changed equal 2 and the composer allows skipping:
        // changed 2 gives 2 & 3 = 2, so it may skip, while changed 0 gives 0 and the body always
        // runs.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(613729738, changed, -1,
                        "ru.belrolia.composable.settings.ui.decor.ComposableSingletons$FragmentSettingsDecorKt.lambda$613729738.<anonymous> (FragmentSettingsDecor.kt:34)");
            }
            // settingsLambda is passed as the theme's content, so SettingsContent composes under
            // the material theme.
            MaterialThemeKt.MaterialTheme(null, null, null, settingsLambda, composer, 3072, 7);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return UnitValue.INSTANCE;
    }

    /**
     * Emits the settings layout: a Box node sized and padded by paddedModifier, whose content is a
     * Column node holding the switch rows.
     */
    public static final UnitValue SettingsContent(Composer composer, int changed) {
        // Passed as the changed argument to both materializer calls below.
        Integer noChanges = 0;
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(789954462, changed, -1,
                        "ru.belrolia.composable.settings.ui.decor.ComposableSingletons$FragmentSettingsDecorKt.lambda$789954462.<anonymous> (FragmentSettingsDecor.kt:35)");
            }
            // The model comes from SettingsModels keyed by SplashActivity, and its three values
            // feed the switch rows further down.
            SettingsModel settingsModel = SettingsModels.of(SplashActivity.class, composer, 0);
            Modifier.Companion modifierCompanion = Modifier.Companion;
            // The horizontal padding is read from the settings_horizontal_padding dimension
            // resource during composition, so it follows that resource rather than a fixed number.
            Modifier paddedModifier = PaddingKt.ˋ(SizeKt.ˏ(modifierCompanion, 0.0F, 1, null),
                    DimenResources.dimension(DimenRes.settings_horizontal_padding, composer, 0), 0.0F, 2, null);

            // Box layout
            composer.startReplaceableGroup(733328855);
            // One defaults object supplies both the box alignment and the column's horizontal
            // alignment.
            LayoutAlignment.Defaults alignments = LayoutAlignment.DEFAULTS;
            LayoutMeasurePolicy boxMeasurePolicy = BoxKt.rememberBoxMeasurePolicy(alignments.boxAlignment(), false, composer, 0);
            composer.startReplaceableGroup(-1323940314);
            // Density, layout direction and view configuration are read from composition locals
            // and written onto the new node below.
            ScreenDensity localDensity = (ScreenDensity) composer.consume(CompositionLocalsKt.getLocalDensity());
            LayoutDirection localLayoutDirection = (LayoutDirection) composer.consume(CompositionLocalsKt.getLocalLayoutDirection());
            ViewConfig localViewConfiguration = (ViewConfig) composer.consume(CompositionLocalsKt.getLocalViewConfiguration());
            ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
            Lambda0 boxFactory = nodeCompanion.getConstructor();
            Lambda3 boxContent = LayoutKt.materializerOf(paddedModifier);
            // Calls invalidApplier when the composer has no applier, before any node is created.
            if (composer.getApplier() == null) {
                ComposeErrors.invalidApplier();
            }
            composer.startReusableNode();
            // On first composition a new node is built with the constructor; on recomposition the
            // existing node is reused.
            if (composer.getInserting()) {
                composer.createNode(boxFactory);
            } else {
                composer.useNode();
            }
            // Measure policy and locals are applied to the node between disableReusing and
            // enableReusing.
            composer.disableReusing();
            Composer boxUpdater = Updater.ʻ(composer);
            Updater.ʽ(boxUpdater, boxMeasurePolicy, nodeCompanion.getSetMeasurePolicy());
            Updater.ʽ(boxUpdater, localDensity, nodeCompanion.getSetDensity());
            Updater.ʽ(boxUpdater, localLayoutDirection, nodeCompanion.getSetLayoutDirection());
            Updater.ʽ(boxUpdater, localViewConfiguration, nodeCompanion.getSetViewConfiguration());
            composer.enableReusing();
            // Runs the materializer of paddedModifier against the current node.
            boxContent.invoke(NodeUpdater.box(NodeUpdater.create(composer)), composer, noChanges);
            composer.startReplaceableGroup(2058660585);
            BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
            LayoutAlignment.Horizontal columnAlignment = alignments.columnAlignment();

            // Column layout
            composer.startReplaceableGroup(-483455358);
            // Children stack from the top, aligned horizontally by the defaults' column alignment.
            LayoutMeasurePolicy columnMeasurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), columnAlignment, composer, 48);
            composer.startReplaceableGroup(-1323940314);
            ScreenDensity columnDensity = (ScreenDensity) composer.consume(CompositionLocalsKt.getLocalDensity());
            LayoutDirection columnLayoutDirection = (LayoutDirection) composer.consume(CompositionLocalsKt.getLocalLayoutDirection());
            ViewConfig columnViewConfiguration = (ViewConfig) composer.consume(CompositionLocalsKt.getLocalViewConfiguration());
            Lambda0 columnFactory = nodeCompanion.getConstructor();
            // The column gets the bare Modifier.Companion, so the only padding is the box's.
            Lambda3 columnContent = LayoutKt.materializerOf(modifierCompanion);
            if (composer.getApplier() == null) {
                ComposeErrors.invalidApplier();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(columnFactory);
            } else {
                composer.useNode();
            }
            composer.disableReusing();
            Composer columnUpdater = Updater.ʻ(composer);
            Updater.ʽ(columnUpdater, columnMeasurePolicy, nodeCompanion.getSetMeasurePolicy());
            Updater.ʽ(columnUpdater, columnDensity, nodeCompanion.getSetDensity());
            Updater.ʽ(columnUpdater, columnLayoutDirection, nodeCompanion.getSetLayoutDirection());
            Updater.ʽ(columnUpdater, columnViewConfiguration, nodeCompanion.getSetViewConfiguration());
            composer.enableReusing();
            columnContent.invoke(NodeUpdater.box(NodeUpdater.create(composer)), composer, noChanges);
            composer.startReplaceableGroup(2058660585);
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
            // Rows appear in this order: black theme, load images, viewed articles. Each pairs a
            // model value with a string and a drawable.
            SettingsRows.settingsViewSwitchRow(settingsModel.blackTheme(), R.string.settings_black_theme, DrawableRes.ic_brightness_dark_mode_dark, composer, 0, 0);
            SettingsRows.settingsViewSwitchRow(settingsModel.loadImages(), R.string.setting_name_load_images, DrawableRes.loading_image, composer, 0, 0);
            SettingsRows.settingsViewSwitchRow(settingsModel.viewedArticles(), R.string.setting_name_viewed_articles, DrawableRes.settings_viewed_articles, composer, 0, 0);
            // Closing order mirrors opening: column content group, column node, column locals
            // group, column group.
            composer.endReplaceableGroup();
            composer.endNode();
            composer.endReplaceableGroup();
            composer.endReplaceableGroup();
            // Then the box side: box content group, box node, box locals group and the outer box
            // group. Dropping or reordering any of these ends would leave the group stack
            // unbalanced.
            composer.endReplaceableGroup();
            composer.endNode();
            composer.endReplaceableGroup();
            composer.endReplaceableGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return UnitValue.INSTANCE;
    }

    /**
     * Accessor for the themed entry lambda.
     */
    public final Lambda2 getThemeLambda() {
        return themeLambda;
    }
}
