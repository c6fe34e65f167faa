/*
 * Provides Jetpack Compose pieces for a settings screen: a switch bound to a MutableState, a thin
 * divider line, a fixed-size text button and an icon image. Each composable opens a restart group
 * and merges the caller's $changed bits with its own change checks into $dirty. It skips its body
 * when every parameter is known unchanged; otherwise it emits Material components with colours
 * read from resources. After the group closes, each one registers its ...WithFlags companion as
 * the restart lambda. That companion calls the composable again with the same arguments and bit 0
 * of $changed set.
 */
package com;

import androidx.compose.foundation.ImageKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.material.ButtonColors;
import androidx.compose.material.ButtonDefaults;
import androidx.compose.material.ButtonElevation;
import androidx.compose.material.ButtonKt;
import androidx.compose.material.SwitchKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;

import ria.ui.views.styles.ComposeFontStyle;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.res.PainterResources_androidKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public abstract class SettingsViewsBaseKt {
   public static final void settingSwitch(Modifier modifier, MutableState isChecked, Composer $composer, int $changed, int $default) {
      // Each parameter owns a bit group: modifier uses 6 (4 = changed, 2 = unchanged) and
      // isChecked uses 48 (32 = changed, 16 = unchanged), while bit 0 marks a restart call; a
      // defaulted modifier is recorded as 6, i.e. not changed.
      int $dirty = $changed;
      Intrinsics.checkNotNullParameter(isChecked, "isChecked");
      Composer composer = $composer.startRestartGroup(-2000749304);
      if (($default & 1) != 0) {
         $dirty |= 6;
      } else if (($changed & 6) == 0) {
         $dirty |= composer.changed(modifier) ? 4 : 2;
      }

      if (($changed & 48) == 0) {
         $dirty |= composer.changed(isChecked) ? 32 : 16;
      }

      // 19 masks bit 0 and both 'unchanged' bits, so the body is skipped only for a non-restart
      // call with both parameters unchanged, e.g. $dirty = 2 | 16 = 18.
      if (($dirty & 19) == 18 && composer.getSkipping()) {
         composer.skipToGroupEnd();
      } else {
         if (($default & 1) != 0) {
            modifier = Modifier.Companion;
         }

         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-2000749304, $dirty, -1, "ru.belrolia.radioSp21.compose.SettingSwitch (settingsViewsBase.kt:93)");
         }

         // Reading the state value during composition makes this composable re-run whenever the
         // state is changed elsewhere.
         boolean checked = (Boolean) isChecked.getValue();
         composer.startReplaceGroup(5004770);
         // 112 covers isChecked's bits, and 32 means a different state object was passed, so the
         // remembered callback is rebuilt for it; otherwise the cached callback is reused.
         boolean invalid = ($dirty & 112) == 32;
         Object rememberedCallback = composer.rememberedValue();
         if (invalid || rememberedCallback == Composer.Companion.getEmpty()) {
            rememberedCallback = (Function1) value -> settingSwitch$lambda$4$lambda$3(isChecked, (Boolean) value);
            composer.updateRememberedValue(rememberedCallback);
         }

         Function1 onCheckedChange = (Function1) rememberedCallback;
         composer.endReplaceGroup();
         long checkedTrackColor = ColorResourcesKt.colorResource(R.color.tint_primary, composer, 0);
         long uncheckedTrackColor = ColorResourcesKt.colorResource(R.color.bg_tertiary, composer, 0);
         // The switch is always enabled. Shifting $dirty left by 6 moves modifier's bits (4 or 2)
         // to 256 or 128, inside 896, the slot of Switch's third argument.
         SwitchKt.Switch(checked, onCheckedChange, modifier, true, null, ComposeJavaCalls.switchColors(ColorResourcesKt.colorResource(R.color.tint_primary, composer, 0), checkedTrackColor, 0.0F, ColorResourcesKt.colorResource(R.color.stroke_secondary, composer, 0), uncheckedTrackColor, 0.0F, 0L, 0L, 0L, 0L, composer, 0, 996), composer, $dirty << 6 & 896 | 3072, 16);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }

      ScopeUpdateScope scope = composer.endRestartGroup();
      if (scope != null) {
         Modifier finalModifier = modifier;
         // The restart lambda keeps the caller's original $changed and $default, so defaults are
         // re-applied the same way on a re-run.
         scope.updateScope((composerArg, changedArg) -> settingSwitchWithFlags(finalModifier, isChecked, $changed, $default, (Composer) composerArg, (Integer) changedArg));
      }

   }

   /**
    * Callback body that writes the new checked value into the shared state; the switch picks it up
    * on the next composition.
    */
   public static final Unit settingSwitch$lambda$4$lambda$3(MutableState $isChecked, boolean it) {
      $isChecked.setValue(java.lang.Boolean.valueOf(it));
      return Unit.INSTANCE;
   }

   public static final Unit settingSwitchWithFlags(Modifier modifier, MutableState isChecked, int $changed, int $default, Composer $composer, int it) {
      // Setting bit 0 marks the call as a restart; the trailing int from the scope is ignored.
      settingSwitch(modifier, isChecked, $composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1), $default);
      return Unit.INSTANCE;
   }

   public static final void settingsDivider(Composer $composer, int $changed) {
      Composer composer = $composer.startRestartGroup(1720059382);
      // With no parameters the only change signal is $changed itself, so the body is skipped only
      // when it is 0 and the composer allows skipping.
      if ($changed != 0 || !composer.getSkipping()) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1720059382, $changed, -1, "ru.belrolia.radioSp21.compose.SettingsDivider (settingsViewsBase.kt:37)");
         }

         SpacerKt.Spacer(ComposeJavaCalls.background(SizeKt.fillMaxWidth(ComposeJavaCalls.height(Modifier.Companion, (float)1), 1.0F), ColorResourcesKt.colorResource(R.color.bg_secondary, composer, 0)), composer, 0);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         composer.skipToGroupEnd();
      }

      ScopeUpdateScope scope = composer.endRestartGroup();
      if (scope != null) {
         scope.updateScope((composerArg, changedArg) -> settingsDividerWithFlags($changed, (Composer) composerArg, (Integer) changedArg));
      }

   }

   public static final Unit settingsDividerWithFlags(int $changed, Composer $composer, int it) {
      settingsDivider($composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1));
      return Unit.INSTANCE;
   }

   public static final void settingsTextButton(
      Modifier modifier,
      int textRes,
      int labelColorRes,
      int backgroundColorRes,
      ComposeFontStyle fontStyle,
      boolean enabled,
      Function0 onClick,
      Composer $composer,
      int $changed,
      int $default
   ) {
      // Bit groups per parameter: modifier 6, textRes 48, labelColorRes 384, backgroundColorRes
      // 3072, fontStyle 24576, enabled 196608 and onClick 1572864; in each group the lower bit
      // means unchanged and the higher bit means changed.
      int $dirty = $changed;
      Intrinsics.checkNotNullParameter(onClick, "onClick");
      Composer composer = $composer.startRestartGroup(1208132170);
      if (($default & 1) != 0) {
         $dirty |= 6;
      } else if (($changed & 6) == 0) {
         $dirty |= composer.changed(modifier) ? 4 : 2;
      }

      if (($changed & 48) == 0) {
         $dirty |= composer.changed(textRes) ? 32 : 16;
      }

      if (($changed & 384) == 0) {
         // A defaulted colour is recorded as unchanged (128) instead of being compared.
         $dirty |= ($default & 4) == 0 && composer.changed(labelColorRes) ? 256 : 128;
      }

      if (($changed & 3072) == 0) {
         $dirty |= ($default & 8) == 0 && composer.changed(backgroundColorRes) ? 2048 : 1024;
      }

      if (($default & 16) != 0) {
         $dirty |= 24576;
      } else if (($changed & 24576) == 0) {
         // fontStyle is compared by its ordinal, with null mapped to -1.
         $dirty |= composer.changed(fontStyle == null ? -1 : fontStyle.ordinal()) ? 16384 : 8192;
      }

      if (($default & 32) != 0) {
         $dirty |= 196608;
      } else if (($changed & 196608) == 0) {
         $dirty |= composer.changed(enabled) ? 131072 : 65536;
      }

      if (($changed & 1572864) == 0) {
         $dirty |= composer.changedInstance(onClick) ? 1048576 : 524288;
      }

      ComposeFontStyle currentFontStyle;
      // 599187 selects bit 0 plus every parameter's 'unchanged' bit. For example, a new onClick
      // sets 1048576 instead of 524288, so the masked value misses 599186 and the body runs.
      if (($dirty & 599187) == 599186 && composer.getSkipping()) {
         composer.skipToGroupEnd();
         currentFontStyle = fontStyle;
      } else {
         composer.startDefaults();
         // On a restart whose defaults are still valid, the passed-in values are kept as they are;
         // the defaulted colours have their bits cleared, which leaves their change state unknown.
         if (($changed & 1) != 0 && !composer.getDefaultsInvalid()) {
            composer.skipToGroupEnd();
            if (($default & 4) != 0) {
               $dirty &= ~896;
            }

            if (($default & 8) != 0) {
               $dirty &= ~7168;
            }

            currentFontStyle = fontStyle;
         } else {
            // Defaults are a plain Modifier, label_on_tint_primary text, a tint_primary
            // background, Header4 font and enabled true.
            if (($default & 1) != 0) {
               modifier = Modifier.Companion;
            }

            if (($default & 4) != 0) {
               labelColorRes = R.color.label_on_tint_primary;
               $dirty &= ~896;
            }

            if (($default & 8) != 0) {
               backgroundColorRes = R.color.tint_primary;
               $dirty &= ~7168;
            }

            if (($default & 16) != 0) {
               currentFontStyle = ComposeFontStyle.Header4;
            } else {
               currentFontStyle = fontStyle;
            }

            if (($default & 32) != 0) {
               enabled = true;
            }
         }

         composer.endDefaults();
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1208132170, $dirty, -1, "ru.belrolia.radioSp21.compose.SettingsTextButton (settingsViewsBase.kt:56)");
         }

         ButtonDefaults buttonDefaults = ButtonDefaults.INSTANCE;
         float zero = 0;
         float defaultElevation = zero;
         float pressedElevation = zero;
         float disabledElevation = zero;
         float hoveredElevation = zero;
         float focusedElevation = zero;
         int stableFlags = ButtonDefaults.$stable;
         // Every elevation argument is zero.
         ButtonElevation elevation = ComposeJavaCalls.buttonElevation(defaultElevation, pressedElevation, disabledElevation, hoveredElevation, focusedElevation, composer, stableFlags << 15 | 28086, 0);
         RoundedCornerShape shape = ComposeJavaCalls.roundedCornerShape((float)10);
         // A width of 343 and a height of 54 are applied on top of the caller's modifier; the
         // corner radius is 10.
         Modifier sizedModifier = ComposeJavaCalls.height(ComposeJavaCalls.width(modifier, (float)343), (float)54);
         // Only the background colour is set here, and bg_tertiary replaces backgroundColorRes
         // while the button is disabled.
         ButtonColors colors = ComposeJavaCalls.buttonColors(
            ColorResourcesKt.colorResource(enabled ? backgroundColorRes : R.color.bg_tertiary, composer, 0),
            0L,
            0L,
            0L,
            composer,
            stableFlags << 12,
            14
         );
         composer.startReplaceGroup(-1633490746);
         // The click lambda captures both onClick and enabled, so it is rebuilt when either one
         // changed: onClick uses mask 3670016 with changed = 1048576, and enabled uses mask 458752
         // with changed = 131072.
         boolean invalid = ($dirty & 3670016) == 1048576 | ($dirty & 458752) == 131072;
         Object rememberedClick = composer.rememberedValue();
         if (invalid || rememberedClick == Composer.Companion.getEmpty()) {
            boolean enabledAtClick = enabled;
            rememberedClick = (Function0) () -> settingsTextButton$lambda$0(enabledAtClick, onClick);
            composer.updateRememberedValue(rememberedClick);
         }

         Function0 onButtonClick = (Function0) rememberedClick;
         composer.endReplaceGroup();
         boolean contentEnabled = enabled;
         int contentLabelColorRes = labelColorRes;
         ComposeFontStyle contentFontStyle = currentFontStyle;
         // Button itself always gets enabled = true; the disabled state is expressed only through
         // colours, text colour and the click guard.
         ButtonKt.Button(
            onButtonClick,
            sizedModifier,
            true,
            null,
            elevation,
            shape,
            null,
            colors,
            null,
            (Function3) ComposableLambdaKt.composableLambda(composer, -1653912006, true, (Function3) (buttonScope, contentComposer, contentChanged) -> settingsTextButton$lambda$6$lambda$5(textRes, contentEnabled, contentLabelColorRes, contentFontStyle, (RowScope) buttonScope, (Composer) contentComposer, (Integer) contentChanged)),
            composer,
            805306752,
            328
         );
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }

      ScopeUpdateScope scope = composer.endRestartGroup();
      if (scope != null) {
         // These are the values after defaults were applied, captured for the restart lambda along
         // with the original $changed and $default.
         Modifier finalModifier = modifier;
         int finalLabelColorRes = labelColorRes;
         int finalBackgroundColorRes = backgroundColorRes;
         ComposeFontStyle finalFontStyle = currentFontStyle;
         boolean finalEnabled = enabled;
         scope.updateScope((composerArg, changedArg) -> settingsTextButtonWithFlags(finalModifier, textRes, finalLabelColorRes, finalBackgroundColorRes, finalFontStyle, finalEnabled, onClick, $changed, $default, (Composer) composerArg, (Integer) changedArg));
      }

   }

   // Clicks are ignored while the button is disabled
   public static final Unit settingsTextButton$lambda$0(boolean $enabled, Function0 $onClick) {
      // $enabled is the value captured when the click lambda was last rebuilt.
      if ($enabled) {
         $onClick.invoke();
      }

      return Unit.INSTANCE;
   }

   public static final Unit settingsTextButton$lambda$6$lambda$5(
      int $textRes,
      boolean $enabled,
      int $labelColorRes,
      ComposeFontStyle $fontStyle,
      RowScope $this$Button,
      Composer $composer,
      int $changed
   ) {
      Intrinsics.checkNotNullParameter($this$Button, "$this$Button");
      // 17 masks bit 0 and bit 4, so the content is skipped only when the caller reports it
      // unchanged (16) and this is not a restart.
      if (($changed & 17) == 16 && $composer.getSkipping()) {
         $composer.skipToGroupEnd();
      } else {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1653912006, $changed, -1, "ru.belrolia.radioSp21.compose.SettingsTextButton.<anonymous> (settingsViewsBase.kt:76)");
         }

         // While disabled, the text uses label_tertiary regardless of labelColorRes.
         SettingsTextKt.SettingsText(
            null, $textRes, !$enabled ? R.color.label_tertiary : $labelColorRes, $fontStyle, 0, $composer, 0, 17
         );
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }

      return Unit.INSTANCE;
   }

   public static final Unit settingsTextButtonWithFlags(
      Modifier modifier,
      int textRes,
      int labelColorRes,
      int backgroundColorRes,
      ComposeFontStyle fontStyle,
      boolean enabled,
      Function0 onClick,
      int $changed,
      int $default,
      Composer $composer,
      int it
   ) {
      // Restart entry point that re-invokes the button with bit 0 of $changed set and the same
      // $default mask.
      settingsTextButton(modifier, textRes, labelColorRes, backgroundColorRes, fontStyle, enabled, onClick, $composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1), $default);
      return Unit.INSTANCE;
   }

   public static final void settingsTextIcon(int iconRes, Modifier modifier, Composer $composer, int $changed, int $default) {
      Composer composer = $composer.startRestartGroup(1261862321);
      int $dirty = $changed;
      // iconRes has no default, so it is always compared.
      if (($changed & 6) == 0) {
         $dirty |= composer.changed(iconRes) ? 4 : 2;
      }

      // The modifier is the second parameter here, so its default flag is 2 and its bit group is
      // 48.
      if (($default & 2) != 0) {
         $dirty |= 48;
      } else if (($changed & 48) == 0) {
         $dirty |= composer.changed(modifier) ? 32 : 16;
      }

      if (($dirty & 19) == 18 && composer.getSkipping()) {
         composer.skipToGroupEnd();
      } else {
         if (($default & 2) != 0) {
            modifier = Modifier.Companion;
         }

         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1261862321, $dirty, -1, "ru.belrolia.radioSp21.compose.SettingsTextIcon (settingsViewsBase.kt:27)");
         }

         // The content description is empty. $dirty & 14 passes iconRes's bits to painterResource,
         // and shifting by 3 moves modifier's bits (48) into 896, the slot of Image's third
         // argument.
         ImageKt.Image(PainterResources_androidKt.painterResource(iconRes, composer, $dirty & 14), "", modifier, null, null, 0.0F, null, composer, ($dirty << 3 & 896) + 48, 120);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }

      ScopeUpdateScope scope = composer.endRestartGroup();
      if (scope != null) {
         Modifier finalModifier = modifier;
         scope.updateScope((composerArg, changedArg) -> settingsTextIconWithFlags(iconRes, finalModifier, $changed, $default, (Composer) composerArg, (Integer) changedArg));
      }

   }

   public static final Unit settingsTextIconWithFlags(int iconRes, Modifier modifier, int $changed, int $default, Composer $composer, int it) {
      // Restart entry point that sets bit 0 of $changed and keeps the original $default.
      settingsTextIcon(iconRes, modifier, $composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1), $default);
      return Unit.INSTANCE;
   }
}
