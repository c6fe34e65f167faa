/*
 * Composes a clickable settings row: a Box whose modifier chain uses the iconBackground color and
 * onClick. The Box holds either the title alone or, when an icon resource is given, a Row of an
 * optional icon and the title with iconColor. settingsViewIconTextRow folds the changed and
 * defaults bitmasks into a dirty mask and skips the body when every argument is unchanged.
 * Otherwise it resolves defaulted arguments and opens groups and nodes in matched pairs. When the
 * composer returns a restart scope, it stores a lambda that re-enters through invokeRestart and
 * settingsViewIconTextRowRestart with the same arguments.
 */
package com;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.ClickableKt;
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

public abstract class SettingsViewIconTextRowKt {
    /**
     * This matches the shape of the two-argument scope lambda. The last two parameters carry the
     * composer and the changed flags supplied on restart, and that final flag is not used further.
     */
    public static VoidResult invokeRestart(int titleRes, Integer iconRes, int iconColor, int iconBackground,
            Modifier modifier, NoArgFunction onClick, int changed, int defaults, Composer composer,
            int ignoredChanged) {
        return settingsViewIconTextRowRestart(titleRes, iconRes, iconColor, iconBackground, modifier, onClick,
                changed, defaults, composer, ignoredChanged);
    }

    public static final VoidResult settingsViewIconTextRowRestart(int titleRes, Integer iconRes, int iconColor,
            int iconBackground, Modifier modifier, NoArgFunction onClick, int changed, int defaults,
            Composer composer, int ignoredChanged) {
        // The row is rerun with bit 0 set in changed before ChangedFlags.update. The original
        // defaults are passed so that defaulted arguments are resolved again.
        settingsViewIconTextRow(titleRes, iconRes, iconColor, iconBackground, modifier, onClick, composer,
                ChangedFlags.update(changed | 1), defaults);
        return VoidResult.INSTANCE;
    }

    /**
     * A separate static helper lets the remembered click lambda capture only onClick.
     */
    public static final VoidResult runClick(NoArgFunction onClick) {
        onClick.invoke();
        return VoidResult.INSTANCE;
    }

    public static final void settingsViewIconTextRow(int titleRes, Integer iconRes, int iconColor,
            int iconBackground, Modifier modifier, NoArgFunction onClick, Composer composer, int changed,
            int defaults) {
        // Bits of "dirty" record which parameters have changed since the last composition.
        int dirty = changed;
        // onClick must be non-null. A null iconRes is allowed and selects the title-only layout.
        NullChecks.checkNotNullParameter(onClick, "onClick");
        // All change checks and the skip decision below use the composer returned here.
        // endRestartGroup at the end closes this group.
        Composer restartComposer = composer.startRestartGroup(-218815675);
        // Each argument owns a field in dirty: titleRes 0x6, iconRes 0x30, iconColor 0x180,
        // iconBackground 0xc00, modifier 0x6000 and onClick 0x30000. When the caller leaves a
        // field at zero, it is filled by asking the composer: the higher bit means changed and the
        // lower bit means same. For example, an unchanged titleRes sets 2 and a new one sets 4.
        if ((changed & 6) == 0) {
            dirty = (restartComposer.changed(titleRes) ? 4 : 2) | changed;
        }
        int iconDefault = defaults & 2;
        Integer icon;
        if (iconDefault != 0) {
            // A defaulted icon fills both bits, 0x30. That includes the same bit 0x10, so a
            // defaulted icon never blocks skipping.
            dirty |= 0x30;
            icon = iconRes;
        } else if ((changed & 0x30) == 0) {
            icon = iconRes;
            dirty |= restartComposer.changed(iconRes) ? 32 : 16;
        } else {
            icon = iconRes;
        }
        if ((changed & 0x180) == 0) {
            int colorFlag;
            // A defaulted color is never compared and counts as same (128). Otherwise it is 256
            // when the composer reports a new value; the background below follows the same rule.
            if ((defaults & 4) == 0 && restartComposer.changed(iconColor)) {
                colorFlag = 256;
            } else {
                colorFlag = 128;
            }
            dirty |= colorFlag;
        }
        if ((changed & 0xc00) == 0) {
            int backgroundFlag;
            if ((defaults & 8) == 0 && restartComposer.changed(iconBackground)) {
                backgroundFlag = 2048;
            } else {
                backgroundFlag = 1024;
            }
            dirty |= backgroundFlag;
        }
        int modifierDefault = defaults & 0x10;
        Modifier rowModifier;
        if (modifierDefault != 0) {
            // This follows the same rule as the icon: a defaulted modifier sets 0x6000, which
            // contains the same bit 0x2000.
            dirty |= 0x6000;
            rowModifier = modifier;
        } else if ((changed & 0x6000) == 0) {
            rowModifier = modifier;
            dirty |= restartComposer.changed(modifier) ? 16384 : 8192;
        } else {
            rowModifier = modifier;
        }
        if ((changed & 0x30000) == 0) {
            // onClick is compared by instance, so a new lambda object counts as changed (131072)
            // even if it behaves the same.
            dirty |= restartComposer.changedInstance(onClick) ? 131072 : 65536;
        }
        // The mask 0x12493 picks bit 0 plus each field's same bit. Equality with 74898 (0x12492)
        // requires bit 0 clear and every field reporting same. Example: a changed titleRes puts 4
        // in its field, bit 2 is clear, the test fails and the row recomposes.
        if ((dirty & 0x12493) == 74898 && restartComposer.getSkipping()) {
            restartComposer.skipToGroupEnd();
        } else {
            restartComposer.startDefaults();
            // With bit 0 set and defaults still valid, the defaults group is skipped and the
            // values resolved earlier are kept. The color and background fields are zeroed, which
            // is the same state as a caller leaving them unset.
            if ((changed & 1) != 0 && !restartComposer.getDefaultsInvalid()) {
                restartComposer.skipToGroupEnd();
                if ((defaults & 4) != 0) {
                    dirty &= ~0x380;
                }
                if ((defaults & 8) != 0) {
                    dirty &= ~0x1c00;
                }
            } else {
                // On first composition or with invalid defaults, each defaulted argument is
                // replaced: icon by null, the colors by ColorRes.label_primary and
                // ColorRes.bg_primary, and the modifier by Modifier.Companion. Only the two color
                // fields of dirty are zeroed.
                if (iconDefault != 0) {
                    icon = null;
                }
                if ((defaults & 4) != 0) {
                    iconColor = ColorRes.label_primary;
                    dirty &= ~0x380;
                }
                if ((defaults & 8) != 0) {
                    iconBackground = ColorRes.bg_primary;
                    dirty &= ~0x1c00;
                }
                if (modifierDefault != 0) {
                    rowModifier = Modifier.Companion;
                }
            }
            restartComposer.endDefaults();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-218815675, dirty, -1,
                        "ru.belrolia.radioSp21.compose.views.SettingsViewIconTextRow (SettingsViewIconTextRow.kt:26)");
            }
            Modifier background = BackgroundKt.ʼ(rowModifier,
                    ColorResourcesKt.colorResource(iconBackground, restartComposer, dirty >> 9 & 0xe), null, 2, null);
            restartComposer.startReplaceableGroup(5004770);
            // The click lambda is rebuilt only when onClick's field is exactly 131072 (changed) or
            // nothing was remembered yet. Otherwise the stored lambda object is reused.
            boolean onClickChanged = (0x70000 & dirty) == 131072;
            Object remembered = restartComposer.rememberedValue();
            if (onClickChanged || remembered == Composer.Companion.getEmpty()) {
                remembered = (NoArgFunction) () -> runClick(onClick);
                restartComposer.updateRememberedValue(remembered);
            }
            NoArgFunction clickHandler = (NoArgFunction) remembered;
            restartComposer.endReplaceableGroup();
            // The chain is built inside out. The background modifier comes first, then
            // ClickableKt.ʿ with clickHandler, then two PaddingKt.ˋ calls taking the horizontal
            // padding dimension and Dimensions.dp(16), and finally the SizeKt calls.
            Modifier contentModifier = SizeKt.ʻʻ(SizeKt.י(PaddingKt.ˋ(PaddingKt.ˋ(ClickableKt.ʿ(background,
                    false, null, null, clickHandler, 7, null),
                    DimenResources.dimensionResource(DimenRes.settings_horizontal_padding, restartComposer, 0),
                    0.0F, 2, null), 0.0F, Dimensions.dp(16), 1, null), 0.0F, 1, null), null, false, 3, null);
            // The Box follows the same order as every node here: read the locals, create or reuse
            // the node, set the policy and locals, apply the modifier, then open the content
            // group.
            restartComposer.startReplaceableGroup(733328855);
            LayoutAlignment.Companion alignments = LayoutAlignment.Companion;
            LayoutPolicy boxPolicy = BoxKt.rememberBoxMeasurePolicy(alignments.getTopStart(), false,
                    restartComposer, 0);
            restartComposer.startReplaceableGroup(-1323940314);
            ScreenDensity density = (ScreenDensity) restartComposer.consume(CompositionLocalsKt.getLocalDensity());
            LayoutDirection layoutDirection =
                    (LayoutDirection) restartComposer.consume(CompositionLocalsKt.getLocalLayoutDirection());
            ViewConfig viewConfiguration =
                    (ViewConfig) restartComposer.consume(CompositionLocalsKt.getLocalViewConfiguration());
            ComposeUiNode.Companion companion = ComposeUiNode.Companion;
            NoArgFunction constructor = companion.getConstructor();
            TriFunction materialized = LayoutKt.materializerOf(contentModifier);
            if (restartComposer.getApplier() == null) {
                Composables.invalidApplier();
            }
            restartComposer.startReusableNode();
            if (restartComposer.getInserting()) {
                restartComposer.createNode(constructor);
            } else {
                restartComposer.useNode();
            }
            restartComposer.disableReusing();
            Composer updater = Updater.ʻ(restartComposer);
            Updater.ʽ(updater, boxPolicy, companion.getSetMeasurePolicy());
            Updater.ʽ(updater, density, companion.getSetDensity());
            Updater.ʽ(updater, layoutDirection, companion.getSetLayoutDirection());
            Updater.ʽ(updater, viewConfiguration, companion.getSetViewConfiguration());
            restartComposer.enableReusing();
            materialized.invoke(SkipUpdater.box(SkipUpdater.create(restartComposer)), restartComposer, 0);
            restartComposer.startReplaceableGroup(2058660585);
            BoxContentScope boxScope = BoxScopeInstance.INSTANCE;
            VoidResult iconShown;
            // Without an icon this branch leaves an empty group under its own key, and iconShown
            // stays null. That selects the title-only layout further down.
            if (icon == null) {
                restartComposer.startReplaceableGroup(711778312);
                restartComposer.endReplaceableGroup();
                iconShown = null;
            } else {
                restartComposer.startReplaceableGroup(711778313);
                int intValue = icon.intValue();
                // The Row is placed through boxScope.align with the content alignment, and
                // PaddingKt.ˏ receives Dimensions.dp(54). The arrangement gets Dimensions.dp(35)
                // with start alignment.
                Modifier iconRowModifier = PaddingKt.ˏ(
                        boxScope.align(Modifier.Companion, alignments.getContentAlignment()), 0.0F, 0.0F,
                        Dimensions.dp(54), 0.0F, 11, null);
                LayoutAlignment.Vertical verticalAlignment = alignments.getRowVerticalAlignment();
                Arrangement.Horizontal horizontalArrangement =
                        Arrangement.INSTANCE.י(Dimensions.dp(35), alignments.getStart());
                restartComposer.startReplaceableGroup(693286680);
                LayoutPolicy rowPolicy = RowKt.rowMeasurePolicy(horizontalArrangement, verticalAlignment,
                        restartComposer, 54);
                restartComposer.startReplaceableGroup(-1323940314);
                ScreenDensity rowDensity =
                        (ScreenDensity) restartComposer.consume(CompositionLocalsKt.getLocalDensity());
                LayoutDirection rowLayoutDirection =
                        (LayoutDirection) restartComposer.consume(CompositionLocalsKt.getLocalLayoutDirection());
                ViewConfig rowViewConfiguration =
                        (ViewConfig) restartComposer.consume(CompositionLocalsKt.getLocalViewConfiguration());
                NoArgFunction rowConstructor = companion.getConstructor();
                TriFunction rowMaterialized = LayoutKt.materializerOf(iconRowModifier);
                if (restartComposer.getApplier() == null) {
                    Composables.invalidApplier();
                }
                restartComposer.startReusableNode();
                if (restartComposer.getInserting()) {
                    restartComposer.createNode(rowConstructor);
                } else {
                    restartComposer.useNode();
                }
                restartComposer.disableReusing();
                Composer rowUpdater = Updater.ʻ(restartComposer);
                Updater.ʽ(rowUpdater, rowPolicy, companion.getSetMeasurePolicy());
                Updater.ʽ(rowUpdater, rowDensity, companion.getSetDensity());
                Updater.ʽ(rowUpdater, rowLayoutDirection, companion.getSetLayoutDirection());
                Updater.ʽ(rowUpdater, rowViewConfiguration, companion.getSetViewConfiguration());
                restartComposer.enableReusing();
                rowMaterialized.invoke(SkipUpdater.box(SkipUpdater.create(restartComposer)), restartComposer, 0);
                restartComposer.startReplaceableGroup(2058660585);
                RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
                // The icon is composed only when IconSupport.isAvailable(). Otherwise an empty
                // group under a different key is left and only the title shows in the Row.
                if (IconSupport.isAvailable()) {
                    restartComposer.startReplaceableGroup(2071709530);
                    SettingsTextIconKt.settingsTextIcon(intValue, null, restartComposer, 0, 2);
                } else {
                    restartComposer.startReplaceableGroup(-203183172);
                }
                restartComposer.endReplaceableGroup();
                // dirty << 3 & 0x70 moves titleRes's field from 0x6 to 0x30, the second argument's
                // slot. dirty & 0x380 passes iconColor's field unchanged into the third slot.
                // Defaults 25 (1 + 8 + 16) marks the first, fourth and fifth arguments, the nulls
                // and the 0, as omitted.
                SettingsTextKt.SettingsTextRes(null, titleRes, iconColor, null, 0, restartComposer,
                        dirty << 3 & 0x70 | dirty & 0x380, 25);
                // These calls close the Row content group, the Row node, its two groups and the
                // icon branch group, in reverse of their opening.
                restartComposer.endReplaceableGroup();
                restartComposer.endNode();
                restartComposer.endReplaceableGroup();
                restartComposer.endReplaceableGroup();
                restartComposer.endReplaceableGroup();
                iconShown = VoidResult.INSTANCE;
            }
            if (iconShown == null) {
                restartComposer.startReplaceableGroup(712290743);
                // In the title-only case the text is aligned inside the Box. Defaults 28 (4 + 8 +
                // 16) omits the third argument, so iconColor is not passed and only titleRes's
                // field is forwarded.
                SettingsTextKt.SettingsTextRes(boxScope.align(Modifier.Companion, alignments.getContentAlignment()),
                        titleRes, 0, null, 0, restartComposer, dirty << 3 & 0x70, 28);
                restartComposer.endReplaceableGroup();
            } else {
                restartComposer.startReplaceableGroup(-1778154813);
                restartComposer.endReplaceableGroup();
            }
            // These calls close the Box content group, the Box node and its two groups.
            restartComposer.endReplaceableGroup();
            restartComposer.endNode();
            restartComposer.endReplaceableGroup();
            restartComposer.endReplaceableGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // endRestartGroup may return null, in which case no restart lambda is registered.
        ScopeUpdater scope = restartComposer.endRestartGroup();
        if (scope != null) {
            // These copies are effectively final so the lambda can capture them. They hold the
            // resolved values, but the original changed and defaults are passed along, so any
            // defaulted argument is resolved again on restart.
            Integer finalIcon = icon;
            int finalIconColor = iconColor;
            int finalIconBackground = iconBackground;
            Modifier finalModifier = rowModifier;
            scope.updateScope((composerArg, changedArg) -> invokeRestart(titleRes, finalIcon, finalIconColor,
                    finalIconBackground, finalModifier, onClick, changed, defaults, (Composer) composerArg,
                    (Integer) changedArg));
        }
    }
}
