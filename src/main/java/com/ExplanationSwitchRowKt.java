/*
 * Draws a settings row as a hand-built Compose Box. On its start side it shows either an icon row
 * with a title and description, or just the title when no icon is given. On its end side it shows
 * a switch bound to isChecked. ExplanationSwitchRow first works out per-argument changed flags and
 * skips the whole body when nothing changed and the composer allows it. Otherwise it emits Box,
 * Row and Column nodes with matched group starts and ends. Last, it registers a restart lambda
 * that goes back through invokeRestart and restartExplanationSwitchRow with the original arguments
 * and flags.
 */
package com;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.unit.LayoutDirection;

import ria.ui.views.styles.ComposeFontStyle;

public abstract class ExplanationSwitchRowKt {

    /**
     * Called by the restart lambda; it forwards every argument unchanged to
     * restartExplanationSwitchRow.
     */
    public static UnitResult invokeRestart(CheckedState isChecked, int titleRes, int descriptionRes, Integer num,
            int changed, int defaults, Composer composer, int force) {
        return restartExplanationSwitchRow(isChecked, titleRes, descriptionRes, num, changed, defaults, composer, force);
    }

    /**
     * i holds two flag bits per argument (6 for isChecked, 48 for titleRes, 384 for
     * descriptionRes, 3072 for num) plus bit 0. Bit 8 of i2 marks num as not passed. i3 is built
     * from both and reused below to hand flags to child calls.
     */
    public static final void ExplanationSwitchRow(final CheckedState isChecked, final int titleRes, final int descriptionRes, final Integer num, Composer composer, final int i, final int i2) {
        int i3;
        Integer num2 = num;
        NullChecks.checkNotNullParameter(isChecked, "isChecked");
        Composer startRestartGroup = composer.startRestartGroup(-1817987712);
        // When the caller left isChecked's bits at zero, the composer is asked directly: 4 means
        // it changed and 2 means it did not. Otherwise the caller's bits are kept as given.
        if ((i & 6) == 0) {
            i3 = (startRestartGroup.changed(isChecked) ? 4 : 2) | i;
        } else {
            i3 = i;
        }
        if ((i & 48) == 0) {
            i3 |= startRestartGroup.changed(titleRes) ? 32 : 16;
        }
        if ((i & 384) == 0) {
            i3 |= startRestartGroup.changed(descriptionRes) ? 256 : 128;
        }
        // A defaulted num gets 3072, which sets the bit the skip test looks at, so num can't block
        // skipping. Otherwise its bits come from comparing num with the stored value.
        if ((i2 & 8) != 0) {
            i3 |= 3072;
        } else if ((i & 3072) == 0) {
            i3 |= startRestartGroup.changed(num2) ? 2048 : 1024;
        }
        // 1171 keeps bit 0 and the low bit of each argument (2, 16, 128, 1024). Equality with 1170
        // needs every argument unchanged and bit 0 clear. Example: all unchanged gives
        // 2|16|128|1024 = 1170, which skips if the composer is skipping. A changed isChecked gives
        // 4|16|128|1024 = 1172, and 1172 & 1171 = 1168, so the row recomposes.
        if ((i3 & 1171) == 1170 && startRestartGroup.getSkipping()) {
            startRestartGroup.skipToGroupEnd();
        } else {
            // The icon is optional and falls back to null when not passed
            if ((i2 & 8) != 0) {
                num2 = null;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1817987712, i3, -1, "ru.belrolia.radioSp21.compose.views.SettingsViewExplanationSwitchRow (SettingsViewExplanationSwitchRow.kt:24)");
            }
            Modifier.Companion modifierCompanion = Modifier.Companion;
            // The Box modifier chains three helpers on Modifier.Companion, the innermost taking 16
            // dp. It is applied later through boxMaterializer.
            Modifier boxModifier = SizeKt.ʻʻ(SizeKt.י(PaddingKt.ˋ(modifierCompanion, 0.0f, DpUnits.dp(16), 1, null), 0.0f, 1, null), null, false, 3, null);
            // The Box is emitted in steps: an outer replaceable group, a group around reading
            // density, layout direction and view configuration, a reusable node, then a content
            // group. Each of these is closed in reverse order near the end of the method.
            startRestartGroup.startReplaceableGroup(733328855);
            LayoutAlignment.Companion alignment = LayoutAlignment.Companion;
            NodeMeasurePolicy boxMeasurePolicy = BoxKt.rememberBoxMeasurePolicy(alignment.getTopStart(), false, startRestartGroup, 0);
            startRestartGroup.startReplaceableGroup(-1323940314);
            DisplayDensity boxDensity = (DisplayDensity) startRestartGroup.consume(CompositionLocalsKt.getLocalDensity());
            LayoutDirection boxLayoutDirection = (LayoutDirection) startRestartGroup.consume(CompositionLocalsKt.getLocalLayoutDirection());
            UiViewConfiguration boxViewConfiguration = (UiViewConfiguration) startRestartGroup.consume(CompositionLocalsKt.getLocalViewConfiguration());
            ComposeUiNode.Companion companion = ComposeUiNode.Companion;
            Func0 boxFactory = companion.getConstructor();
            Func3 boxMaterializer = LayoutKt.materializerOf(boxModifier);
            if (startRestartGroup.getApplier() == null) {
                ApplierChecks.invalidApplier();
            }
            startRestartGroup.startReusableNode();
            // On first composition a node is created from the constructor factory. On
            // recomposition the node already in the slot table is reused.
            if (startRestartGroup.getInserting()) {
                startRestartGroup.createNode(boxFactory);
            } else {
                startRestartGroup.useNode();
            }
            // Reusing stays off while the measure policy and the three composition-local values
            // are written into the node. It is turned back on before the modifier is applied.
            startRestartGroup.disableReusing();
            Composer boxUpdater = Updater.ʻ(startRestartGroup);
            Updater.ʽ(boxUpdater, boxMeasurePolicy, companion.getSetMeasurePolicy());
            Updater.ʽ(boxUpdater, boxDensity, companion.getSetDensity());
            Updater.ʽ(boxUpdater, boxLayoutDirection, companion.getSetLayoutDirection());
            Updater.ʽ(boxUpdater, boxViewConfiguration, companion.getSetViewConfiguration());
            startRestartGroup.enableReusing();
            boxMaterializer.invoke(SkippableNodeUpdater.box(SkippableNodeUpdater.fromComposer(startRestartGroup)), startRestartGroup, 0);
            startRestartGroup.startReplaceableGroup(2058660585);
            BoxContentScope boxScope = BoxScopeInstance.INSTANCE;
            // Colors and font styles are read once here and shared by both text branches below.
            // This way the title uses label_primary and Paragraph1Reg with or without an icon.
            ColorPalette.ensureLoaded();
            final int label_primary = ColorResIds.label_primary;
            ColorPalette.ensureLoaded();
            final int secondary_font = ColorResIds.secondary_font;
            final ComposeFontStyle composeFontStyle = ComposeFontStyle.Paragraph1Reg;
            final ComposeFontStyle composeFontStyle2 = ComposeFontStyle.Paragraph2Reg;
            // iconRowResult doubles as a branch marker. It stays null only when num2 is null, and
            // that null picks the title-only branch further down.
            UnitResult iconRowResult;
            if (num2 == null) {
                // The icon and no-icon cases open groups under different keys, so the composer can
                // tell the two shapes apart when num switches between null and a value.
                startRestartGroup.startReplaceableGroup(-180489534);
                startRestartGroup.endReplaceableGroup();
                iconRowResult = null;
            } else {
                // Icon followed by the title and the description
                startRestartGroup.startReplaceableGroup(-180489533);
                int iconRes = num2.intValue();
                // The Row is aligned to the Box's center start. The 54 dp value is the third of
                // the four padding values given to PaddingKt.ˏ.
                Modifier rowModifier = PaddingKt.ˏ(boxScope.align(modifierCompanion, alignment.getCenterStart()), 0.0f, 0.0f, DpUnits.dp(54), 0.0f, 11, null);
                LayoutAlignment.Vertical rowVerticalAlignment = alignment.getCenterVertically();
                Arrangement arrangement = Arrangement.INSTANCE;
                // The Row's horizontal arrangement comes from arrangement.י given 35 dp and the
                // center-horizontal alignment. Its children are centered vertically.
                Arrangement.Horizontal rowArrangement = arrangement.י(DpUnits.dp(35), alignment.getCenterHorizontally());
                startRestartGroup.startReplaceableGroup(693286680);
                // The flag value 54 is 6 | 48, setting bits in the first two argument slots with
                // the same masks this method uses for its own first two arguments.
                NodeMeasurePolicy rowMeasurePolicy = RowKt.rowMeasurePolicy(rowArrangement, rowVerticalAlignment, startRestartGroup, 54);
                startRestartGroup.startReplaceableGroup(-1323940314);
                DisplayDensity rowDensity = (DisplayDensity) startRestartGroup.consume(CompositionLocalsKt.getLocalDensity());
                LayoutDirection rowLayoutDirection = (LayoutDirection) startRestartGroup.consume(CompositionLocalsKt.getLocalLayoutDirection());
                UiViewConfiguration rowViewConfiguration = (UiViewConfiguration) startRestartGroup.consume(CompositionLocalsKt.getLocalViewConfiguration());
                Func0 rowFactory = companion.getConstructor();
                Func3 rowMaterializer = LayoutKt.materializerOf(rowModifier);
                if (startRestartGroup.getApplier() == null) {
                    ApplierChecks.invalidApplier();
                }
                startRestartGroup.startReusableNode();
                if (startRestartGroup.getInserting()) {
                    startRestartGroup.createNode(rowFactory);
                } else {
                    startRestartGroup.useNode();
                }
                startRestartGroup.disableReusing();
                Composer rowUpdater = Updater.ʻ(startRestartGroup);
                Updater.ʽ(rowUpdater, rowMeasurePolicy, companion.getSetMeasurePolicy());
                Updater.ʽ(rowUpdater, rowDensity, companion.getSetDensity());
                Updater.ʽ(rowUpdater, rowLayoutDirection, companion.getSetLayoutDirection());
                Updater.ʽ(rowUpdater, rowViewConfiguration, companion.getSetViewConfiguration());
                startRestartGroup.enableReusing();
                rowMaterializer.invoke(SkippableNodeUpdater.box(SkippableNodeUpdater.fromComposer(startRestartGroup)), startRestartGroup, 0);
                startRestartGroup.startReplaceableGroup(2058660585);
                RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
                // The icon comes first in the Row, followed by a Column that holds the title above
                // the description.
                SettingsViewsBaseKt.settingsTextIcon(iconRes, null, startRestartGroup, 0, 2);
                startRestartGroup.startReplaceableGroup(-483455358);
                NodeMeasurePolicy columnMeasurePolicy = ColumnKt.columnMeasurePolicy(arrangement.ˆ(), alignment.getStart(), startRestartGroup, 0);
                startRestartGroup.startReplaceableGroup(-1323940314);
                DisplayDensity columnDensity = (DisplayDensity) startRestartGroup.consume(CompositionLocalsKt.getLocalDensity());
                LayoutDirection columnLayoutDirection = (LayoutDirection) startRestartGroup.consume(CompositionLocalsKt.getLocalLayoutDirection());
                UiViewConfiguration columnViewConfiguration = (UiViewConfiguration) startRestartGroup.consume(CompositionLocalsKt.getLocalViewConfiguration());
                Func0 columnFactory = companion.getConstructor();
                Func3 columnMaterializer = LayoutKt.materializerOf(modifierCompanion);
                if (startRestartGroup.getApplier() == null) {
                    ApplierChecks.invalidApplier();
                }
                startRestartGroup.startReusableNode();
                if (startRestartGroup.getInserting()) {
                    startRestartGroup.createNode(columnFactory);
                } else {
                    startRestartGroup.useNode();
                }
                startRestartGroup.disableReusing();
                Composer columnUpdater = Updater.ʻ(startRestartGroup);
                Updater.ʽ(columnUpdater, columnMeasurePolicy, companion.getSetMeasurePolicy());
                Updater.ʽ(columnUpdater, columnDensity, companion.getSetDensity());
                Updater.ʽ(columnUpdater, columnLayoutDirection, companion.getSetLayoutDirection());
                Updater.ʽ(columnUpdater, columnViewConfiguration, companion.getSetViewConfiguration());
                startRestartGroup.enableReusing();
                columnMaterializer.invoke(SkippableNodeUpdater.box(SkippableNodeUpdater.fromComposer(startRestartGroup)), startRestartGroup, 0);
                startRestartGroup.startReplaceableGroup(2058660585);
                ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
                // i3 & 112 copies titleRes's flag bits into the second argument slot of
                // SettingsTextRes, where titleRes is passed. For example, an unchanged titleRes
                // contributes 16, and 16 & 112 = 16.
                SettingsTextKt.SettingsTextRes(null, titleRes, label_primary, composeFontStyle, 0, startRestartGroup, i3 & 112, 17);
                // descriptionRes's bits sit one slot higher in i3, so shifting right by 3 moves
                // them into the second slot: an unchanged 128 becomes 16. The 3072 fills the
                // fourth slot, where the font style goes.
                SettingsTextKt.SettingsTextRes(null, descriptionRes, secondary_font, composeFontStyle2, 0, startRestartGroup, ((i3 >> 3) & 112) | 3072, 17);
                // These nine ends close, in order, the Column's content group, node, locals group
                // and outer group, then the same four for the Row, then the icon-branch group.
                // They must mirror the starts above, or the composer's group nesting breaks.
                startRestartGroup.endReplaceableGroup();
                startRestartGroup.endNode();
                startRestartGroup.endReplaceableGroup();
                startRestartGroup.endReplaceableGroup();
                startRestartGroup.endReplaceableGroup();
                startRestartGroup.endNode();
                startRestartGroup.endReplaceableGroup();
                startRestartGroup.endReplaceableGroup();
                UnitResult unitResult = UnitResult.INSTANCE;
                startRestartGroup.endReplaceableGroup();
                iconRowResult = UnitResult.INSTANCE;
            }
            if (iconRowResult == null) {
                // Without an icon only the title is shown
                startRestartGroup.startReplaceableGroup(-179655199);
                SettingsTextKt.SettingsTextRes(boxScope.align(modifierCompanion, alignment.getCenterStart()), titleRes, label_primary, composeFontStyle, 0, startRestartGroup, i3 & 112, 16);
                UnitResult unitResult = UnitResult.INSTANCE;
                startRestartGroup.endReplaceableGroup();
            } else {
                // The icon case still opens and closes an empty group under its own key, so both
                // branches emit exactly one group at this position.
                startRestartGroup.startReplaceableGroup(-2084032188);
                startRestartGroup.endReplaceableGroup();
            }
            // The switch sits at the Box's center end in both cases. (i3 << 3) & 112 moves
            // isChecked's bits from the first slot into the second, where isChecked is passed: a
            // changed isChecked has 4, and 4 << 3 = 32.
            SettingsViewsBaseKt.settingSwitch(boxScope.align(modifierCompanion, alignment.getCenterEnd()), isChecked, startRestartGroup, (i3 << 3) & 112, 0);
            // Closes the Box's content group, node, locals group and outer group, the reverse of
            // the order they were opened.
            startRestartGroup.endReplaceableGroup();
            startRestartGroup.endNode();
            startRestartGroup.endReplaceableGroup();
            startRestartGroup.endReplaceableGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // This runs whether or not the body was skipped. When a scope comes back, its lambda
        // re-runs the row with the original i and i2, so a defaulted num is set to null again on
        // restart.
        RestartScope restartScope = startRestartGroup.endRestartGroup();
        if (restartScope != null) {
            final Integer restartNum = num2;
            restartScope.updateScope((composer2, changed) -> invokeRestart(isChecked, titleRes, descriptionRes, restartNum, i, i2,
                    (Composer) composer2, (Integer) changed));
        }
    }

    public static final UnitResult restartExplanationSwitchRow(CheckedState isChecked, int titleRes, int descriptionRes, Integer num,
            int changed, int defaults, Composer composer, int force) {
        // Bit 0 is ORed into the original flags before they pass through updateChangedFlags. The
        // defaults mask goes on unchanged.
        ExplanationSwitchRow(isChecked, titleRes, descriptionRes, num, composer, ChangedFlags.updateChangedFlags(changed | 1), defaults);
        return UnitResult.INSTANCE;
    }
}
