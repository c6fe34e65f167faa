/*
 * Draws a fixed-size, bordered, rounded social-login button whose row shows the provider's icon
 * and title. ButtonLoginWithSocialNetwork records in a dirty bit mask which arguments changed and
 * skips its body when none did. Otherwise it fills in arguments flagged in defaults, builds zero
 * elevation, shape, border and colours, and hands ButtonLoginWithSocialNetworkContent to
 * ButtonKt.Button as row content. Clicks go through a remembered handler calling onClickIfEnabled,
 * so a disabled button swallows clicks and shows bg_tertiary. The restart scope re-runs everything
 * through ButtonLoginWithSocialNetworkRestart with the resolved values.
 */
package com;

import androidx.compose.foundation.BorderKt;
import androidx.compose.foundation.ImageKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.unit.LayoutDirection;

import ria.ui.views.styles.ComposeFontStyle;

import ru.belrolia.utils.social.ProviderId;

public abstract class ButtonLoginWithSocialNetworkKt {
   /**
    * changed carries two bits per argument, in pairs at 0x6, 0x30, 0x180, 0xc00, 0x6000, 0x30000
    * and 0x180000 for the seven arguments in order, with bit 0 set on a restart. defaults has one
    * bit per omitted argument: 2 for modifier, 4 textColor, 8 backgroundColor, 0x10 style, 0x20
    * enabled.
    */
   public static final void ButtonLoginWithSocialNetwork(ProviderId providerId, Modifier modifier, int textColor, int backgroundColor, ComposeFontStyle style, boolean enabled, NoArgFunction onClick, Composer composer, int changed, int defaults) {
      int dirty = changed;
      NullChecks.checkNotNullParameter(providerId, "providerId");
      NullChecks.checkNotNullParameter(onClick, "onClick");
      // The group key must stay the same on every call so the composer can match this call with
      // the one stored from the previous composition; every path reaches endRestartGroup below.
      Composer restartComposer = composer.startRestartGroup(-1330610834);

      // Record which arguments changed since the last composition.
      if ((changed & 6) == 0) {
         // The enum is compared by ordinal; 4 in this pair means changed, 2 means unchanged.
         dirty = (restartComposer.changed(providerId.ordinal()) ? 4 : 2) | changed;
      }

      // A defaulted modifier is marked unchanged (0x30) without asking the composer, since its
      // value is computed below rather than taken from the caller.
      int modifierDefault = defaults & 2;
      Modifier currentModifier;
      if (modifierDefault != 0) {
         dirty |= 0x30;
         currentModifier = modifier;
      } else if ((changed & 0x30) == 0) {
         currentModifier = modifier;
         dirty |= restartComposer.changed(modifier) ? 32 : 16;
      } else {
         currentModifier = modifier;
      }

      if ((changed & 0x180) == 0) {
         int textColorFlag;
         // A defaulted colour is recorded as unchanged (128) without a comparison, because the
         // resource id is substituted later.
         if ((defaults & 4) == 0 && restartComposer.changed(textColor)) {
            textColorFlag = 256;
         } else {
            textColorFlag = 128;
         }
         dirty |= textColorFlag;
      }

      if ((changed & 0xc00) == 0) {
         int backgroundColorFlag;
         if ((defaults & 8) == 0 && restartComposer.changed(backgroundColor)) {
            backgroundColorFlag = 2048;
         } else {
            backgroundColorFlag = 1024;
         }
         dirty |= backgroundColorFlag;
      }

      int styleDefault = defaults & 0x10;
      if (styleDefault != 0) {
         dirty |= 0x6000;
      } else if ((changed & 0x6000) == 0) {
         // style is compared by ordinal with -1 standing for null, so null never compares equal to
         // any enum value.
         dirty |= restartComposer.changed(style == null ? -1 : style.ordinal()) ? 16384 : 8192;
      }

      int enabledDefault = defaults & 0x20;
      if (enabledDefault != 0) {
         dirty |= 0x30000;
      } else if ((0x30000 & changed) == 0) {
         dirty |= restartComposer.changed(enabled) ? 131072 : 65536;
      }

      if ((0x180000 & changed) == 0) {
         // changedInstance compares by identity, so passing a new lambda each composition marks
         // onClick changed and rebuilds the remembered click handler below.
         dirty |= restartComposer.changedInstance(onClick) ? 1048576 : 524288;
      }

      ComposeFontStyle currentStyle;
      // The mask picks bit 0 and the low bit of each pair; the target 599186 (0x92492) means bit 0
      // is clear and every pair reads unchanged (2, 16, 128, 1024, 8192, 65536, 524288). One
      // changed argument, say providerId turning 2 into 4, makes the body run.
      if ((0x92493 & dirty) == 599186 && restartComposer.getSkipping()) {
         restartComposer.skipToGroupEnd();
         currentStyle = style;
      } else {
         restartComposer.startDefaults();
         // Bit 0 comes from the restart path: defaults were resolved on the earlier pass and the
         // passed arguments already hold them, so they are kept, and the pair bits of defaulted
         // colours are cleared as on the first pass.
         if ((changed & 1) != 0 && !restartComposer.getDefaultsInvalid()) {
            restartComposer.skipToGroupEnd();
            if ((defaults & 4) != 0) {
               dirty &= ~0x380;
            }
            currentStyle = style;
            dirty = (defaults & 8) != 0 ? dirty & ~0x1c00 : dirty;
         } else {
            // The default modifier is Modifier.Companion passed through PaddingKt.ˋ with an 8 dp
            // value.
            if (modifierDefault != 0) {
               currentModifier = PaddingKt.ˋ(Modifier.Companion, 0.0F, DpUnit.dp(8), 1, null);
            }

            if ((defaults & 4) != 0) {
               textColor = ColorRes.label_primary;
               // Clearing the pair leaves it at zero, so a substituted colour no longer counts as
               // unchanged in dirty.
               dirty &= ~0x380;
            }

            if ((defaults & 8) != 0) {
               backgroundColor = ColorRes.bg_primary;
               dirty &= ~0x1c00;
            }

            if (styleDefault != 0) {
               currentStyle = ComposeFontStyle.Paragraph1Reg;
            } else {
               currentStyle = style;
            }

            if (enabledDefault != 0) {
               enabled = true;
            }
         }

         restartComposer.endDefaults();
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1330610834, dirty, -1, "ru.belrolia.composable.settings.ui.views.button.ButtonLoginWIthSocialNetwork (ButtonLoginWIthSocialNetwork.kt:32)");
         }

         ButtonStyleDefaults buttonDefaults = ButtonStyleDefaults.INSTANCE;
         float zero = 0;
         float defaultElevation = DpUnit.dp(zero);
         float pressedElevation = DpUnit.dp(zero);
         float disabledElevation = DpUnit.dp(zero);
         float hoveredElevation = DpUnit.dp(zero);
         float focusedElevation = DpUnit.dp(zero);
         int stable = ButtonStyleDefaults.STABLE;
         // All five elevation values are 0 dp, so the button draws no shadow in any state.
         ButtonElevationSpec elevation = buttonDefaults.elevation(defaultElevation, pressedElevation, disabledElevation, hoveredElevation, focusedElevation, restartComposer, stable << 15 | 0x6db6, 0);
         float cornerRadius = 10;
         RoundedShape shape = RoundedShapes.roundedCornerShape(DpUnit.dp(cornerRadius));
         // The given or default modifier gets 343 dp and 54 dp through SizeKt, then a 1 dp
         // stroke_primary border with the same 10 dp corner radius as the button shape, so border
         // and background outline match.
         Modifier buttonModifier = BorderKt.ˆ(SizeKt.ـ(SizeKt.ﾞ(currentModifier, DpUnit.dp(343)), DpUnit.dp(54)), DpUnit.dp(1), ColorResources.colorResource(ColorRes.stroke_primary, restartComposer, 0), RoundedShapes.roundedCornerShape(DpUnit.dp(cornerRadius)));
         // Only the background colour is chosen here: the caller's colour when enabled,
         // bg_tertiary when not.
         ButtonColorSpec colors = buttonDefaults.buttonColors(ColorResources.colorResource(enabled ? backgroundColor : ColorRes.bg_tertiary, restartComposer, 0), 0L, 0L, 0L, restartComposer, stable << 12, 14);
         restartComposer.startReplaceableGroup(-1633490746);
         // The cached handler is rebuilt only when onClick or enabled reads changed (pair values
         // 1048576 and 131072) or nothing is stored yet; otherwise the previous lambda is reused,
         // keeping Button's onClick argument stable.
         int invalid = ((dirty & 0x380000) == 1048576 ? 1 : 0) | ((dirty & 0x70000) == 131072 ? 1 : 0);
         Object remembered = restartComposer.rememberedValue();
         if (invalid != 0 || remembered == Composer.Companion.getEmpty()) {
            boolean enabledValue = enabled;
            // enabled is copied into a local so the lambda captures the value from this
            // composition.
            remembered = (NoArgFunction) () -> onClickIfEnabled(enabledValue, onClick);
            restartComposer.updateRememberedValue(remembered);
         }

         NoArgFunction onButtonClick = (NoArgFunction) remembered;
         restartComposer.endReplaceableGroup();
         int contentTextColor = textColor;
         ComposeFontStyle contentStyle = currentStyle;
         // Button always receives true for enabled; the disabled look and behaviour come only from
         // the background swap and the click gate above. The composable lambda renders
         // ButtonLoginWithSocialNetworkContent with the resolved text colour and style.
         ButtonKt.Button(onButtonClick, buttonModifier, true, null, elevation, shape, null, colors, null,
               ComposableLambdaKt.composableLambda(restartComposer, -1976973986, true,
                     (ThreeArgFunction) (scope, contentComposer, contentChanged) -> ButtonLoginWithSocialNetworkContent(providerId, contentTextColor, contentStyle, (RowContentScope) scope,
                           (Composer) contentComposer, (Integer) contentChanged)), restartComposer, 805306752, 328);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }

      // endRestartGroup yields null when nothing in this group can trigger recomposition;
      // otherwise the scope stores a lambda that re-runs this function.
      RestartScope restartScope = restartComposer.endRestartGroup();
      if (restartScope != null) {
         Modifier restartModifier = currentModifier;
         int restartTextColor = textColor;
         int restartBackgroundColor = backgroundColor;
         ComposeFontStyle restartStyle = currentStyle;
         boolean restartEnabled = enabled;
         // The restart passes the resolved values with the original defaults, and
         // ButtonLoginWithSocialNetworkRestart adds bit 0 to changed, so the next pass keeps those
         // values instead of recomputing defaults.
         restartScope.updateScope((nextComposer, nextChanged) -> ButtonLoginWithSocialNetworkRestart(providerId, restartModifier, restartTextColor, restartBackgroundColor, restartStyle, restartEnabled, onClick, changed, defaults,
               (Composer) nextComposer, (Integer) nextChanged));
      }

   }

   /**
    * Called from the remembered click handler; with enabled false the click is dropped and onClick
    * is never invoked.
    */
   public static final UnitValue onClickIfEnabled(boolean enabled, NoArgFunction onClick) {
      if (enabled) {
         onClick.invoke();
      }

      return UnitValue.INSTANCE;
   }

   /**
    * Each start call below is closed in reverse order: the inner replaceable group, then the node,
    * then the two outer groups; breaking that pairing corrupts the composer's group structure.
    */
   public static final UnitValue ButtonLoginWithSocialNetworkContent(ProviderId providerId, int textColor, ComposeFontStyle style, RowContentScope rowScope, Composer composer, int changed) {
      NullChecks.checkNotNullParameter(rowScope, "$this$Button");
      // The body is skipped only when bit 0 of changed is clear, bit 4 is set and the composer
      // allows skipping.
      if ((changed & 0x11) == 16 && composer.getSkipping()) {
         composer.skipToGroupEnd();
      } else {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1976973986, changed, -1, "ru.belrolia.composable.settings.ui.views.button.ButtonLoginWIthSocialNetwork.<anonymous> (ButtonLoginWIthSocialNetwork.kt:56)");
         }

         Modifier rowModifier = SizeKt.י(Modifier.Companion, 0.0F, 1, null);
         Alignments.Vertical verticalAlignment = Alignments.Companion.getVerticalAlignment();
         Arrangement.Horizontal horizontalArrangement = Arrangement.INSTANCE.ʾ();
         composer.startReplaceableGroup(693286680);
         LayoutMeasurePolicy measurePolicy = RowKt.rowMeasurePolicy(horizontalArrangement, verticalAlignment, composer, 54);
         composer.startReplaceableGroup(-1323940314);
         ScreenDensity density = (ScreenDensity) composer.consume(CompositionLocalsKt.getLocalDensity());
         LayoutDirection direction = (LayoutDirection) composer.consume(CompositionLocalsKt.getLocalLayoutDirection());
         // This LocalViewConfiguration value is what the node receives through
         // getSetViewConfiguration below.
         IconColors iconColors = (IconColors) composer.consume(CompositionLocalsKt.getLocalViewConfiguration());
         ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
         NoArgFunction constructor = nodeCompanion.getConstructor();
         ThreeArgFunction materializer = LayoutKt.materializerOf(rowModifier);
         if (composer.getApplier() == null) {
            Composables.invalidApplier();
         }

         composer.startReusableNode();
         // A new layout node is created on first insertion; on later compositions the existing
         // node is reused.
         if (composer.getInserting()) {
            composer.createNode(constructor);
         } else {
            composer.useNode();
         }

         // Reusing stays disabled while measure policy, density, layout direction and view
         // configuration are written to the node, and is re-enabled before the modifier is
         // materialized.
         composer.disableReusing();
         Composer updater = Updater.ʻ(composer);
         Updater.ʽ(updater, measurePolicy, nodeCompanion.getSetMeasurePolicy());
         Updater.ʽ(updater, density, nodeCompanion.getSetDensity());
         Updater.ʽ(updater, direction, nodeCompanion.getSetLayoutDirection());
         Updater.ʽ(updater, iconColors, nodeCompanion.getSetViewConfiguration());
         composer.enableReusing();
         materializer.invoke(SkippableUpdaterBox.box(SkippableUpdaterBox.create(composer)), composer, 0);
         composer.startReplaceableGroup(2058660585);
         RowScopeInstance rowScopeInstance = RowScopeInstance.INSTANCE;
         // The icon has an empty content description; icon and title are both looked up by
         // providerId through ProviderIdResources.
         ImageKt.Image(PainterResources.painterResource(ProviderIdResources.getIcon(providerId), composer, 0), "", null, null, null, 0.0F, null, composer, 48, 124);
         // The title uses the textColor and style resolved in the outer function.
         SettingsTextKt.SettingsText(null, ProviderIdResources.getTitle(providerId), textColor, style, 0, composer, 0, 17);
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

   public static final UnitValue ButtonLoginWithSocialNetworkRestart(ProviderId providerId, Modifier modifier, int textColor, int backgroundColor, ComposeFontStyle style, boolean enabled, NoArgFunction onClick, int changed, int defaults, Composer composer, int restartChanged) {
      // changed | 1 marks the call as a restart so the outer function keeps the already resolved
      // defaults; restartChanged is not used.
      ButtonLoginWithSocialNetwork(providerId, modifier, textColor, backgroundColor, style, enabled, onClick, composer, ChangedFlags.update(changed | 1), defaults);
      return UnitValue.INSTANCE;
   }
}
