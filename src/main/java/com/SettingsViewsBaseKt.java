package com;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.ImageKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.ButtonKt;
import androidx.compose.material.SwitchKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;

import ria.ui.views.styles.ComposeFontStyle;

public abstract class SettingsViewsBaseKt {
   public static final void settingSwitch(Modifier modifier, MutableValue isChecked, Composer $composer, int $changed, int $default) {
      int $dirty = $changed;
      NullChecks.checkNotNullParameter(isChecked, "isChecked");
      // The integer is this function's group key in the composition and must stay unchanged and
      // distinct from every other group key.
      Composer composer = $composer.startRestartGroup(-2000749304);
      if (($default & 1) != 0) {
         $dirty |= 6;
      } else if (($changed & 6) == 0) {
         $dirty |= composer.changed(modifier) ? 4 : 2;
      }

      if (($changed & 48) == 0) {
         $dirty |= composer.changed(isChecked) ? 32 : 16;
      }

      // Bit 0 must be clear and both parameter slots must report "same" (2 and 16, total 18)
      // before the body is skipped.
      if (($dirty & 19) == 18 && composer.getSkipping()) {
         composer.skipToGroupEnd();
      } else {
         if (($default & 1) != 0) {
            modifier = Modifier.Companion;
         }

         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-2000749304, $dirty, -1, "ru.belrolia.radioSp21.compose.SettingSwitch (settingsViewsBase.kt:93)");
         }

         boolean checked = (Boolean) isChecked.getValue();
         composer.startReplaceGroup(5004770);
         // The setter is rebuilt only when isChecked was reported as changed (slot value 32),
         // because the lambda captures that instance.
         boolean invalid = ($dirty & 112) == 32;
         Object rememberedCallback = composer.rememberedValue();
         if (invalid || rememberedCallback == Composer.Companion.getEmpty()) {
            rememberedCallback = (SingleArgFunction) value -> settingSwitch$lambda$4$lambda$3(isChecked, (Boolean) value);
            composer.updateRememberedValue(rememberedCallback);
         }

         SingleArgFunction onCheckedChange = (SingleArgFunction) rememberedCallback;
         composer.endReplaceGroup();
         SwitchColorDefaults switchDefaults = SwitchColorDefaults.INSTANCE;
         long checkedTrackColor = ColorResourcesKt.colorResource(ColorRes.tint_primary, composer, 0);
         long uncheckedTrackColor = ColorResourcesKt.colorResource(ColorRes.bg_tertiary, composer, 0);
         // The shift moves the modifier's change bits from slot 1–3 into the third-argument slot
         // (mask 896), and 3072 marks the constant enabled argument.
         SwitchKt.Switch(checked, onCheckedChange, modifier, true, null, switchDefaults.colors(ColorResourcesKt.colorResource(ColorRes.tint_primary, composer, 0), checkedTrackColor, 0.0F, ColorResourcesKt.colorResource(ColorRes.stroke_secondary, composer, 0), uncheckedTrackColor, 0.0F, 0L, 0L, 0L, 0L, composer, 0, SwitchColorDefaults.stableFlags, 996), composer, $dirty << 6 & 896 | 3072, 16);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }

      RestartScope scope = composer.endRestartGroup();
      if (scope != null) {
         Modifier finalModifier = modifier;
         // A restart re-enters through settingSwitchWithFlags with the caller's original $changed
         // and $default, plus the modifier as resolved above.
         scope.updateScope((composerArg, changedArg) -> settingSwitchWithFlags(finalModifier, isChecked, $changed, $default, (Composer) composerArg, (Integer) changedArg));
      }

   }

   public static final UnitResult settingSwitch$lambda$4$lambda$3(MutableValue $isChecked, boolean it) {
      $isChecked.setValue(java.lang.Boolean.valueOf(it));
      return UnitResult.INSTANCE;
   }

   public static final UnitResult settingSwitchWithFlags(Modifier modifier, MutableValue isChecked, int $changed, int $default, Composer $composer, int it) {
      // Bit 0 is set before ChangedFlags.update, and the skip checks require that bit to be clear.
      settingSwitch(modifier, isChecked, $composer, ChangedFlags.update($changed | 1), $default);
      return UnitResult.INSTANCE;
   }

   public static final void settingsDivider(Composer $composer, int $changed) {
      Composer composer = $composer.startRestartGroup(1720059382);
      // Any non-zero $changed forces the body to run, because the divider has no parameters whose
      // change state could be compared.
      if ($changed != 0 || !composer.getSkipping()) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1720059382, $changed, -1, "ru.belrolia.radioSp21.compose.SettingsDivider (settingsViewsBase.kt:37)");
         }

         Spacers.spacer(BackgroundKt.ʼ(SizeKt.י(SizeKt.ـ(Modifier.Companion, DpUtil.dp((float)1)), 0.0F, 1, null), ColorResourcesKt.colorResource(ColorRes.bg_secondary, composer, 0), null, 2, null), composer, 0);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         composer.skipToGroupEnd();
      }

      RestartScope scope = composer.endRestartGroup();
      if (scope != null) {
         scope.updateScope((composerArg, changedArg) -> settingsDividerWithFlags($changed, (Composer) composerArg, (Integer) changedArg));
      }

   }

   public static final UnitResult settingsDividerWithFlags(int $changed, Composer $composer, int it) {
      settingsDivider($composer, ChangedFlags.update($changed | 1));
      return UnitResult.INSTANCE;
   }

   public static final void settingsTextButton(
      Modifier modifier,
      int textRes,
      int labelColorRes,
      int backgroundColorRes,
      ComposeFontStyle fontStyle,
      boolean enabled,
      NoArgFunction onClick,
      Composer $composer,
      int $changed,
      int $default
   ) {
      int $dirty = $changed;
      NullChecks.checkNotNullParameter(onClick, "onClick");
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
         // A label color that falls back to its default is reported as unchanged (128) without
         // asking the composer.
         $dirty |= ($default & 4) == 0 && composer.changed(labelColorRes) ? 256 : 128;
      }

      if (($changed & 3072) == 0) {
         $dirty |= ($default & 8) == 0 && composer.changed(backgroundColorRes) ? 2048 : 1024;
      }

      if (($default & 16) != 0) {
         $dirty |= 24576;
      } else if (($changed & 24576) == 0) {
         // The font style is compared by its ordinal, with null mapped to -1.
         $dirty |= composer.changed(fontStyle == null ? -1 : fontStyle.ordinal()) ? 16384 : 8192;
      }

      if (($default & 32) != 0) {
         $dirty |= 196608;
      } else if (($changed & 196608) == 0) {
         $dirty |= composer.changed(enabled) ? 131072 : 65536;
      }

      if (($changed & 1572864) == 0) {
         // The onClick lambda is compared by instance, not by equals.
         $dirty |= composer.changedInstance(onClick) ? 1048576 : 524288;
      }

      ComposeFontStyle currentFontStyle;
      // The mask 599187 is bit 0 plus the "same" bit of all seven parameter slots. The body is
      // skipped only when every slot reports "same" and bit 0 is clear, which gives 599186.
      if (($dirty & 599187) == 599186 && composer.getSkipping()) {
         composer.skipToGroupEnd();
         currentFontStyle = fontStyle;
      } else {
         composer.startDefaults();
         // On a restart with valid defaults, the values passed in are already resolved, so the
         // default expressions are not evaluated again.
         if (($changed & 1) != 0 && !composer.getDefaultsInvalid()) {
            composer.skipToGroupEnd();
            if (($default & 4) != 0) {
               // The slots of parameters that took defaults are cleared, so their change bits
               // aren't passed on as if the caller had supplied them.
               $dirty &= ~896;
            }

            if (($default & 8) != 0) {
               $dirty &= ~7168;
            }

            currentFontStyle = fontStyle;
         } else {
            if (($default & 1) != 0) {
               modifier = Modifier.Companion;
            }

            if (($default & 4) != 0) {
               labelColorRes = ColorRes.label_on_tint_primary;
               $dirty &= ~896;
            }

            if (($default & 8) != 0) {
               backgroundColorRes = ColorRes.tint_primary;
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

         ButtonStyleDefaults buttonDefaults = ButtonStyleDefaults.INSTANCE;
         float zero = 0;
         float defaultElevation = DpUtil.dp(zero);
         float pressedElevation = DpUtil.dp(zero);
         float disabledElevation = DpUtil.dp(zero);
         float hoveredElevation = DpUtil.dp(zero);
         float focusedElevation = DpUtil.dp(zero);
         int stableFlags = ButtonStyleDefaults.stableFlags;
         ButtonElevationSpec elevation = buttonDefaults.elevation(defaultElevation, pressedElevation, disabledElevation, hoveredElevation, focusedElevation, composer, stableFlags << 15 | 28086, 0);
         CornerShape shape = CornerShapes.rounded(DpUtil.dp((float)10));
         // The caller's modifier is extended with fixed 343dp and 54dp sizes.
         Modifier sizedModifier = SizeKt.ـ(SizeKt.ﾞ(modifier, DpUtil.dp((float)343)), DpUtil.dp((float)54));
         // A disabled button is painted with bg_tertiary instead of backgroundColorRes.
         ButtonColorSpec colors = buttonDefaults.colors(
            ColorResourcesKt.colorResource(enabled ? backgroundColorRes : ColorRes.bg_tertiary, composer, 0),
            0L,
            0L,
            0L,
            composer,
            stableFlags << 12,
            14
         );
         composer.startReplaceGroup(-1633490746);
         // The click wrapper is rebuilt when onClick (1048576) or enabled (131072) was reported as
         // changed, since it captures both.
         boolean invalid = ($dirty & 3670016) == 1048576 | ($dirty & 458752) == 131072;
         Object rememberedClick = composer.rememberedValue();
         if (invalid || rememberedClick == Composer.Companion.getEmpty()) {
            // enabled is reassigned above, so a final copy is needed before the lambda can capture
            // it.
            boolean enabledAtClick = enabled;
            rememberedClick = (NoArgFunction) () -> settingsTextButton$lambda$0(enabledAtClick, onClick);
            composer.updateRememberedValue(rememberedClick);
         }

         NoArgFunction onButtonClick = (NoArgFunction) rememberedClick;
         composer.endReplaceGroup();
         boolean contentEnabled = enabled;
         int contentLabelColorRes = labelColorRes;
         ComposeFontStyle contentFontStyle = currentFontStyle;
         // Button always receives enabled=true. The disabled state comes only from the colors and
         // from the click wrapper dropping clicks.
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
            ComposableLambdas.composableLambda(composer, -1653912006, true, (ThreeArgFunction) (buttonScope, contentComposer, contentChanged) -> settingsTextButton$lambda$6$lambda$5(textRes, contentEnabled, contentLabelColorRes, contentFontStyle, (ButtonContentScope) buttonScope, (Composer) contentComposer, (Integer) contentChanged)),
            composer,
            805306752,
            328
         );
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }

      RestartScope scope = composer.endRestartGroup();
      if (scope != null) {
         Modifier finalModifier = modifier;
         int finalLabelColorRes = labelColorRes;
         int finalBackgroundColorRes = backgroundColorRes;
         // These captured values are the resolved ones, so a restart passes the defaults back in
         // explicitly.
         ComposeFontStyle finalFontStyle = currentFontStyle;
         boolean finalEnabled = enabled;
         scope.updateScope((composerArg, changedArg) -> settingsTextButtonWithFlags(finalModifier, textRes, finalLabelColorRes, finalBackgroundColorRes, finalFontStyle, finalEnabled, onClick, $changed, $default, (Composer) composerArg, (Integer) changedArg));
      }

   }

   // Clicks are ignored while the button is disabled
   public static final UnitResult settingsTextButton$lambda$0(boolean $enabled, NoArgFunction $onClick) {
      if ($enabled) {
         $onClick.invoke();
      }

      return UnitResult.INSTANCE;
   }

   public static final UnitResult settingsTextButton$lambda$6$lambda$5(
      int $textRes,
      boolean $enabled,
      int $labelColorRes,
      ComposeFontStyle $fontStyle,
      ButtonContentScope $this$Button,
      Composer $composer,
      int $changed
   ) {
      NullChecks.checkNotNullParameter($this$Button, "$this$Button");
      // The content is skipped only when bit 0 is clear, bit 4 is set and the composer allows
      // skipping.
      if (($changed & 17) == 16 && $composer.getSkipping()) {
         $composer.skipToGroupEnd();
      } else {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1653912006, $changed, -1, "ru.belrolia.radioSp21.compose.SettingsTextButton.<anonymous> (settingsViewsBase.kt:76)");
         }

         SettingsTextKt.SettingsTextRes(
            null, $textRes, !$enabled ? ColorRes.label_tertiary : $labelColorRes, $fontStyle, 0, $composer, 0, 17
         );
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }

      return UnitResult.INSTANCE;
   }

   public static final UnitResult settingsTextButtonWithFlags(
      Modifier modifier,
      int textRes,
      int labelColorRes,
      int backgroundColorRes,
      ComposeFontStyle fontStyle,
      boolean enabled,
      NoArgFunction onClick,
      int $changed,
      int $default,
      Composer $composer,
      int it
   ) {
      settingsTextButton(modifier, textRes, labelColorRes, backgroundColorRes, fontStyle, enabled, onClick, $composer, ChangedFlags.update($changed | 1), $default);
      return UnitResult.INSTANCE;
   }

   public static final void settingsTextIcon(int iconRes, Modifier modifier, Composer $composer, int $changed, int $default) {
      Composer composer = $composer.startRestartGroup(1261862321);
      int $dirty = $changed;
      if (($changed & 6) == 0) {
         $dirty |= composer.changed(iconRes) ? 4 : 2;
      }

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

         // The modifier's change bits move from slot 4–6 into the third-argument slot, and 48
         // marks the constant empty content description.
         ImageKt.Image(PainterResources.painterResource(iconRes, composer, $dirty & 14), "", modifier, null, null, 0.0F, null, composer, ($dirty << 3 & 896) + 48, 120);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }

      RestartScope scope = composer.endRestartGroup();
      if (scope != null) {
         Modifier finalModifier = modifier;
         scope.updateScope((composerArg, changedArg) -> settingsTextIconWithFlags(iconRes, finalModifier, $changed, $default, (Composer) composerArg, (Integer) changedArg));
      }

   }

   public static final UnitResult settingsTextIconWithFlags(int iconRes, Modifier modifier, int $changed, int $default, Composer $composer, int it) {
      settingsTextIcon(iconRes, modifier, $composer, ChangedFlags.update($changed | 1), $default);
      return UnitResult.INSTANCE;
   }
}
