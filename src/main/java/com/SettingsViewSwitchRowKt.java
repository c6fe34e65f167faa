/*
 * Draws one settings row as a Compose box: a title at centre-start, optionally inside a row after
 * an icon, and a switch bound to isChecked at centre-end. The function follows the Compose
 * restartable-function protocol by hand. It folds per-argument change bits into dirty, skips the
 * body when nothing changed and the composer allows skipping, and otherwise emits a box node and,
 * when there is an icon, a nested row node, each wrapped in matching start and end group calls. At
 * the end it registers settingsViewSwitchRow$lambda$1 so the runtime can rerun the row with the
 * same arguments.
 */
package com;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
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

public abstract class SettingsViewSwitchRowKt {
    /**
     * changed holds change bits that the caller already knows, three bits per parameter with
     * isChecked in the lowest slot; defaultFlags & 4 marks iconRes as omitted, which makes the
     * icon default to null.
     */
    public static final void settingsViewSwitchRow(MutableValue isChecked, int titleRes, Integer iconRes, Composer composer,
            int changed, int defaultFlags) {
        int dirty = changed;
        Integer noChanges = 0;
        NullChecks.checkParameterIsNotNull(isChecked, "isChecked");
        Composer current = composer.startRestartGroup(-1291838997);
        // When the caller has not settled isChecked's bits, the composer is asked: 4 means the
        // value changed, 2 means it is the same.
        if ((changed & 6) == 0) {
            dirty = (current.changed(isChecked) ? 4 : 2) | changed;
        }
        // The same test for titleRes, shifted one slot up: 32 means changed, 16 means the same.
        if ((changed & 0x30) == 0) {
            dirty |= current.changed(titleRes) ? 32 : 16;
        }
        int iconDefault = defaultFlags & 4;
        Integer icon;
        if (iconDefault != 0) {
            // An omitted icon sets both of its bits (0x180 = 256 | 128), so it never blocks
            // skipping.
            dirty |= 0x180;
            icon = iconRes;
        } else if ((changed & 0x180) == 0) {
            icon = iconRes;
            dirty |= current.changed(iconRes) ? 256 : 128;
        } else {
            icon = iconRes;
        }
        // Worked case: with changed 0, isChecked and titleRes unchanged and the icon omitted,
        // dirty = 2 | 16 | 0x180 = 0x192, and 0x192 & 0x93 = 0x92 = 146, so the body is skipped. A
        // 4 or 32 bit, or a low bit of 1 carried in from changed, breaks that match.
        if ((dirty & 0x93) == 146 && current.getSkipping()) {
            current.skipToGroupEnd();
        } else {
            // The default is applied only on the path that runs the body, after the change bits
            // were taken from the raw argument.
            if (iconDefault != 0) {
                icon = null;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1291838997, dirty, -1,
                        "ru.belrolia.radioSp21.compose.views.SettingsViewSwitchRow (settingsViewSwitchRow.kt:26)");
            }
            Modifier.Companion modifierCompanion = Modifier.Companion;
            Modifier boxModifier = SizeKt.ʻʻ(SizeKt.י(PaddingKt.ˋ(modifierCompanion, 0.0F, Dimensions.dp(8), 1, null), 0.0F,
                    1, null), null, false, 3, null);
            // Each group or node started from here on has to be closed in reverse order before
            // endRestartGroup, or the composer's group structure goes out of step.
            current.startReplaceableGroup(733328855);
            Alignments.Defaults alignments = Alignments.DEFAULTS;
            MeasureStrategy boxPolicy = BoxKt.rememberBoxMeasurePolicy(alignments.topStart(), false, current, 0);
            current.startReplaceableGroup(-1323940314);
            // Density, layout direction and view configuration come from composition locals and
            // are written into the node below, so its layout follows the current screen.
            ScreenDensity density = (ScreenDensity) current.consume(CompositionLocalsKt.getLocalDensity());
            LayoutDirection direction = (LayoutDirection) current.consume(CompositionLocalsKt.getLocalLayoutDirection());
            ViewConfig viewConfig = (ViewConfig) current.consume(CompositionLocalsKt.getLocalViewConfiguration());
            ComposeUiNode.Companion companion = ComposeUiNode.Companion;
            NodeConstructor constructor = companion.getConstructor();
            ContentMaterializer materializer = LayoutKt.materializerOf(boxModifier);
            if (current.getApplier() == null) {
                ComposeErrors.invalidApplier();
            }
            current.startReusableNode();
            // The first composition creates the node from the constructor; later passes reuse the
            // node already at this position.
            if (current.getInserting()) {
                current.createNode(constructor);
            } else {
                current.useNode();
            }
            current.disableReusing();
            Composer updater = Updater.ʻ(current);
            Updater.ʽ(updater, boxPolicy, companion.getSetMeasurePolicy());
            Updater.ʽ(updater, density, companion.getSetDensity());
            Updater.ʽ(updater, direction, companion.getSetLayoutDirection());
            Updater.ʽ(updater, viewConfig, companion.getSetViewConfiguration());
            current.enableReusing();
            // The materializer applies the box modifier to the node before the box's children are
            // emitted.
            materializer.invoke(SkippableNodes.box(SkippableNodes.wrap(current)), current, noChanges);
            current.startReplaceableGroup(2058660585);
            BoxLayoutScope boxScope = BoxScopeInstance.INSTANCE;
            // The colour and style read here are shared by both text calls, so the label looks the
            // same with or without an icon.
            ComposeTheme.ensureLoaded();
            int label_primary = AppColors.label_primary;
            ComposeTheme.ensureLoaded();
            ComposeFontStyle style = ComposeFontStyle.Paragraph1Reg;
            NoResult iconResult;
            // With an icon, the label is laid out in a row next to it; without one, the label alone is placed below
            if (icon == null) {
                // The two branches use different group keys, so content is not matched across them
                // when the icon appears or disappears between compositions.
                current.startReplaceableGroup(-1694560683);
                current.endReplaceableGroup();
                iconResult = null;
            } else {
                current.startReplaceableGroup(-1694560682);
                int intValue = icon.intValue();
                Modifier rowModifier = PaddingKt.ˏ(boxScope.align(modifierCompanion, alignments.centerStart()), 0.0F, 0.0F,
                        Dimensions.dp(54), 0.0F, 11, null);
                Alignments.Vertical verticalAlignment = alignments.centerVertically();
                Arrangement.Horizontal arrangement = Arrangement.INSTANCE.י(Dimensions.dp(35), alignments.start());
                current.startReplaceableGroup(693286680);
                MeasureStrategy rowPolicy = RowKt.rowMeasurePolicy(arrangement, verticalAlignment, current, 54);
                current.startReplaceableGroup(-1323940314);
                ScreenDensity rowDensity = (ScreenDensity) current.consume(CompositionLocalsKt.getLocalDensity());
                LayoutDirection rowDirection = (LayoutDirection) current.consume(CompositionLocalsKt.getLocalLayoutDirection());
                ViewConfig rowViewConfig = (ViewConfig) current.consume(CompositionLocalsKt.getLocalViewConfiguration());
                NodeConstructor rowConstructor = companion.getConstructor();
                ContentMaterializer rowMaterializer = LayoutKt.materializerOf(rowModifier);
                if (current.getApplier() == null) {
                    ComposeErrors.invalidApplier();
                }
                current.startReusableNode();
                if (current.getInserting()) {
                    current.createNode(rowConstructor);
                } else {
                    current.useNode();
                }
                current.disableReusing();
                Composer rowUpdater = Updater.ʻ(current);
                Updater.ʽ(rowUpdater, rowPolicy, companion.getSetMeasurePolicy());
                Updater.ʽ(rowUpdater, rowDensity, companion.getSetDensity());
                Updater.ʽ(rowUpdater, rowDirection, companion.getSetLayoutDirection());
                Updater.ʽ(rowUpdater, rowViewConfig, companion.getSetViewConfiguration());
                current.enableReusing();
                rowMaterializer.invoke(SkippableNodes.box(SkippableNodes.wrap(current)), current, noChanges);
                current.startReplaceableGroup(2058660585);
                RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
                SettingSwitchKt.setting_icon(intValue, null, current, 0, 2);
                // dirty & 0x70 forwards titleRes's change bits as they are, because titleRes is
                // the second parameter here as well. The last argument, 17, differs from the 16 in
                // the icon-less call by its low bit, which matches the null modifier passed here
                // instead of an aligned one.
                SettingTextKt.setting_text(null, titleRes, label_primary, style, 0, current, dirty & 0x70, 17);
                // This closes the row's content group, the row node and then the remaining three
                // groups opened in this branch, in reverse order of opening.
                current.endReplaceableGroup();
                current.endNode();
                current.endReplaceableGroup();
                current.endReplaceableGroup();
                current.endReplaceableGroup();
                // iconResult only signals which branch ran: non-null means the label was already
                // drawn inside the row.
                iconResult = NoResult.INSTANCE;
            }
            // The label is drawn directly in the box only when the icon branch did not run; the
            // empty group in the else branch keeps the group structure stable between the two
            // cases.
            if (iconResult == null) {
                current.startReplaceableGroup(-1694062698);
                SettingTextKt.setting_text(boxScope.align(modifierCompanion, alignments.centerStart()), titleRes, label_primary,
                        style, 0, current, dirty & 0x70, 16);
                current.endReplaceableGroup();
            } else {
                current.startReplaceableGroup(-193210543);
                current.endReplaceableGroup();
            }
            // dirty << 3 & 0x70 moves isChecked's bits from the first parameter slot to the
            // second, because isChecked is setting_switch's second argument; for example, a
            // changed bit of 4 becomes 32.
            SettingSwitchKt.setting_switch(boxScope.align(modifierCompanion, alignments.centerEnd()), isChecked, current,
                    dirty << 3 & 0x70, 0);
            // The closing calls mirror the box's opening group, node and layout groups in reverse
            // order.
            current.endReplaceableGroup();
            current.endNode();
            current.endReplaceableGroup();
            current.endReplaceableGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // A null scope means no recomposition callback is registered for this call.
        UpdateScope scope = current.endRestartGroup();
        if (scope != null) {
            // icon is reassigned above, so it is copied into a local that is never reassigned
            // before the lambda captures it; because the same defaultFlags are passed on, a rerun
            // resolves the icon the same way.
            Integer capturedIcon = icon;
            scope.updateScope((nextComposer, force) -> settingsViewSwitchRow$lambda$1(isChecked, titleRes, capturedIcon,
                    changed, defaultFlags, (Composer) nextComposer, (Integer) force));
        }
    }

    /**
     * The update scope calls this restart entry. It ORs 1 into changed before passing it through
     * ChangedFlags.update; if that bit survives, the 0x93 skip test in settingsViewSwitchRow fails
     * and the body runs again.
     */
    public static final NoResult settingsViewSwitchRow$lambda$1(MutableValue isChecked, int titleRes, Integer iconRes,
            int changed, int defaultFlags, Composer composer, int force) {
        settingsViewSwitchRow(isChecked, titleRes, iconRes, composer, ChangedFlags.update(changed | 1), defaultFlags);
        return NoResult.INSTANCE;
    }
}
