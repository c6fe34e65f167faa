/*
 * Draws a settings text label through three composable overloads. The resource-id overload looks
 * up the string and passes it to the String overload, which draws through
 * RiaViewTextKt.drawRiaViewText. The scaled overload draws the resource id directly through
 * drawScaledRiaViewText. Each overload follows the Compose calling convention: changed carries
 * three bits per parameter, and defaults marks the arguments to replace (1 modifier, 4 color, 8
 * style, 16 alignment). A skip check comes next, and endRestartGroup registers a lambda that calls
 * the same overload again with the resolved values.
 */
package com;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;

import ria.ui.views.styles.ComposeFontStyle;

import ru.belrolia.reader4.ReaderApp;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.res.StringResources_androidKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public abstract class SettingsTextKt {
   /**
    * changed layout: bit 0 forces a run, then modifier uses bits 1-3, textRes 4-6, color 7-9,
    * style 10-12 and textAlign 13-15. Within each group the lowest bit means "same as last time"
    * and the next bit means "different".
    */
   public static final void SettingsText(Modifier modifier, int textRes, int color, ComposeFontStyle style, int textAlign, Composer composer, int changed, int defaults) {
      int dirty = changed;
      Composer restartComposer = composer.startRestartGroup(-840912760);
      int modifierDefault = defaults & 1;
      // A defaulted modifier is marked static (both low bits, 6), so it never prevents skipping.
      if (modifierDefault != 0) {
         dirty = changed | 6;
      } else if ((changed & 6) == 0) {
         dirty = (restartComposer.changed(modifier) ? 4 : 2) | changed;
      }

      if ((changed & 48) == 0) {
         dirty |= restartComposer.changed(textRes) ? 32 : 16;
      }

      if ((changed & 384) == 0) {
         int colorDirty;
         // A defaulted color is reported as unchanged (128) without asking the composer.
         if ((defaults & 4) == 0 && restartComposer.changed(color)) {
            colorDirty = 256;
         } else {
            colorDirty = 128;
         }

         dirty |= colorDirty;
      }

      int styleDefault = defaults & 8;
      if (styleDefault != 0) {
         dirty |= 3072;
      } else if ((changed & 3072) == 0) {
         int styleDirty;
         // The style enum is compared by its ordinal, and -1 stands for null.
         if (restartComposer.changed(style == null ? -1 : style.ordinal())) {
            styleDirty = 2048;
         } else {
            styleDirty = 1024;
         }

         dirty |= styleDirty;
      }

      if ((changed & 24576) == 0) {
         int alignDirty;
         if ((defaults & 16) == 0 && restartComposer.changed(textAlign)) {
            alignDirty = 16384;
         } else {
            alignDirty = 8192;
         }

         dirty |= alignDirty;
      }

      Modifier usedModifier;
      ComposeFontStyle usedStyle;
      // The mask checks bit 0 and the lowest bit of each group. For example, changed 0 with all
      // five comparisons equal gives 2|16|128|1024|8192 = 9362, so the body is skipped, while any
      // "different" or uncertain group fails the mask.
      if ((dirty & 9363) == 9362 && restartComposer.getSkipping()) {
         restartComposer.skipToGroupEnd();
         usedModifier = modifier;
         usedStyle = style;
      } else {
         restartComposer.startDefaults();
         // On a forced restart with valid defaults, the arguments are the values already resolved
         // and captured by the restart lambda, so no substitution runs again.
         if ((changed & 1) != 0 && !restartComposer.getDefaultsInvalid()) {
            restartComposer.skipToGroupEnd();
            if ((defaults & 4) != 0) {
               // -897 clears color's bits 7-9, so the callee compares the substituted value
               // itself.
               dirty &= -897;
            }

            if ((defaults & 16) != 0) {
               // -57345 clears textAlign's bits 13-15 for the same reason.
               dirty &= -57345;
            }

            usedStyle = style;
         } else {
            if (modifierDefault != 0) {
               modifier = Modifier.Companion;
            }

            if ((defaults & 4) != 0) {
               // The default color is the label_primary color resource.
               color = R.color.label_primary;
               dirty &= -897;
            }

            if (styleDefault != 0) {
               // The default style is Paragraph1Reg.
               usedStyle = ComposeFontStyle.Paragraph1Reg;
            } else {
               usedStyle = style;
            }

            if ((defaults & 16) != 0) {
               // The default alignment comes from ComposeJavaCalls.textAlignStart().
               textAlign = ComposeJavaCalls.textAlignStart();
               dirty &= -57345;
            }
         }

         restartComposer.endDefaults();
         if (ComposerKt.isTraceInProgress()) {
            // Trace events are recorded only while a trace is in progress.
            ComposerKt.traceEventStart(-840912760, dirty, -1, "ru.belrolia.radioSp21.compose.views.SettingsText (settingsViewText.kt:44)");
         }

         // dirty >> 3 & 14 moves textRes's flags from bits 4-6 into bits 1-3, the first-parameter
         // slot of stringResource.
         String text = StringResources_androidKt.stringResource(textRes, restartComposer, dirty >> 3 & 14);
         usedModifier = modifier;
         // 65422 keeps the modifier flags (1-3) and the color, style and alignment flags (7-15),
         // but drops bit 0 and the text bits, because the string is a fresh lookup. Defaults are 0
         // because every value is already resolved.
         SettingsText(usedModifier, text, color, usedStyle, textAlign, restartComposer, dirty & 65422, 0);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }

      // A scope is returned only when this group may need recomposing; its lambda then repeats the
      // call with the resolved arguments and the original flags.
      ScopeUpdateScope scope = restartComposer.endRestartGroup();
      if (scope != null) {
         Modifier finalModifier = usedModifier;
         int finalColor = color;
         ComposeFontStyle finalStyle = usedStyle;
         int finalAlign = textAlign;
         scope.updateScope((composerArg, changedArg) -> SettingsText$lambda$8(finalModifier, textRes, finalColor, finalStyle, finalAlign, changed, defaults, (Composer) composerArg, (Integer) changedArg));
      }
   }

   /**
    * Restart entry: it sets bit 0 of changed so that the call is forced, which makes the defaults
    * block keep the captured values.
    */
   public static final Unit SettingsText$lambda$8(Modifier modifier, int textRes, int color, ComposeFontStyle style, int textAlign, int changed, int defaults, Composer composer, int restartFlags) {
      SettingsText(modifier, textRes, color, style, textAlign, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
      return Unit.INSTANCE;
   }

   /**
    * Uses the same layout as the resource overload, with scale added in bits 16-18; scale has no
    * default bit.
    */
   public static final void SettingsText(Modifier modifier, int textRes, int color, ComposeFontStyle style, int textAlign, float scale, Composer composer, int changed, int defaults) {
      int dirty = changed;
      Composer restartComposer = composer.startRestartGroup(4017496);
      int modifierDefault = defaults & 1;
      Modifier usedModifier = modifier;
      if (modifierDefault != 0) {
         dirty = changed | 6;
      } else if ((changed & 6) == 0) {
         dirty = (restartComposer.changed(modifier) ? 4 : 2) | changed;
      }

      if ((changed & 48) == 0) {
         dirty |= restartComposer.changed(textRes) ? 32 : 16;
      }

      if ((changed & 384) == 0) {
         int colorDirty;
         if ((defaults & 4) == 0 && restartComposer.changed(color)) {
            colorDirty = 256;
         } else {
            colorDirty = 128;
         }

         dirty |= colorDirty;
      }

      int styleDefault = defaults & 8;
      if (styleDefault != 0) {
         dirty |= 3072;
      } else if ((changed & 3072) == 0) {
         int styleDirty;
         if (restartComposer.changed(style == null ? -1 : style.ordinal())) {
            styleDirty = 2048;
         } else {
            styleDirty = 1024;
         }

         dirty |= styleDirty;
      }

      if ((changed & 24576) == 0) {
         int alignDirty;
         if ((defaults & 16) == 0 && restartComposer.changed(textAlign)) {
            alignDirty = 16384;
         } else {
            alignDirty = 8192;
         }

         dirty |= alignDirty;
      }

      // 196608 covers scale's low bits: 65536 means same and 131072 means different.
      if ((196608 & changed) == 0) {
         dirty |= restartComposer.changed(scale) ? 131072 : 65536;
      }

      ComposeFontStyle usedStyle;
      // 74899 adds scale's "same" bit 65536 to the 9363 mask used by the other overloads.
      if ((74899 & dirty) == 74898 && restartComposer.getSkipping()) {
         restartComposer.skipToGroupEnd();
         usedStyle = style;
      } else {
         restartComposer.startDefaults();
         if ((changed & 1) != 0 && !restartComposer.getDefaultsInvalid()) {
            restartComposer.skipToGroupEnd();
            if ((defaults & 4) != 0) {
               dirty &= -897;
            }

            if ((defaults & 16) != 0) {
               dirty &= -57345;
            }

            usedStyle = style;
         } else {
            if (modifierDefault != 0) {
               // Modifier.Companion is the empty modifier used when bit 1 of defaults is set.
               usedModifier = Modifier.Companion;
            }

            if ((defaults & 4) != 0) {
               color = R.color.label_primary;
               dirty &= -897;
            }

            if (styleDefault != 0) {
               usedStyle = ComposeFontStyle.Paragraph1Reg;
            } else {
               usedStyle = style;
            }

            if ((defaults & 16) != 0) {
               textAlign = ComposeJavaCalls.textAlignStart();
               dirty &= -57345;
            }
         }

         restartComposer.endDefaults();
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(4017496, dirty, -1, "ru.belrolia.radioSp21.compose.views.SettingsText (settingsViewText.kt:56)");
         }

         // dirty >> 9 & 14 hands style's flags to textStyle as its first parameter. dirty << 6 &
         // 33554304 moves the modifier-through-scale groups (bits 1-18) to bits 7-24, matching the
         // third to eighth argument positions, and leaves the text style and application instance
         // arguments uncertain.
         RiaViewTextKt.drawScaledRiaViewText(ComposeTextStyles.textStyle(usedStyle, restartComposer, dirty >> 9 & 14), ReaderApp.getInstance(), usedModifier, textRes, color, usedStyle, textAlign, scale, restartComposer, dirty << 6 & 33554304, 0);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }

      // The captured scale is passed back unchanged, since it never has a default.
      ScopeUpdateScope scope = restartComposer.endRestartGroup();
      if (scope != null) {
         Modifier finalModifier = usedModifier;
         int finalColor = color;
         ComposeFontStyle finalStyle = usedStyle;
         int finalAlign = textAlign;
         scope.updateScope((composerArg, changedArg) -> SettingsText$lambda$10(finalModifier, textRes, finalColor, finalStyle, finalAlign, scale, changed, defaults, (Composer) composerArg, (Integer) changedArg));
      }
   }

   /**
    * Restart entry for the scaled overload, with bit 0 of changed set.
    */
   public static final Unit SettingsText$lambda$10(Modifier modifier, int textRes, int color, ComposeFontStyle style, int textAlign, float scale, int changed, int defaults, Composer composer, int restartFlags) {
      SettingsText(modifier, textRes, color, style, textAlign, scale, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
      return Unit.INSTANCE;
   }

   /**
    * checkNotNullParameter rejects a null text before any composer work. The flag layout matches
    * the resource overload, with the string in bits 4-6.
    */
   public static final void SettingsText(Modifier modifier, String text, int color, ComposeFontStyle style, int textAlign, Composer composer, int changed, int defaults) {
      int dirty = changed;
      Intrinsics.checkNotNullParameter(text, "text");
      Composer restartComposer = composer.startRestartGroup(755437936);
      int modifierDefault = defaults & 1;
      if (modifierDefault != 0) {
         dirty = changed | 6;
      } else if ((changed & 6) == 0) {
         dirty = (restartComposer.changed(modifier) ? 4 : 2) | changed;
      }

      if ((changed & 48) == 0) {
         dirty |= restartComposer.changed(text) ? 32 : 16;
      }

      if ((changed & 384) == 0) {
         int colorDirty;
         if ((defaults & 4) == 0 && restartComposer.changed(color)) {
            colorDirty = 256;
         } else {
            colorDirty = 128;
         }

         dirty |= colorDirty;
      }

      int styleDefault = defaults & 8;
      if (styleDefault != 0) {
         dirty |= 3072;
      } else if ((changed & 3072) == 0) {
         int styleDirty;
         if (restartComposer.changed(style == null ? -1 : style.ordinal())) {
            styleDirty = 2048;
         } else {
            styleDirty = 1024;
         }

         dirty |= styleDirty;
      }

      if ((changed & 24576) == 0) {
         int alignDirty;
         if ((defaults & 16) == 0 && restartComposer.changed(textAlign)) {
            alignDirty = 16384;
         } else {
            alignDirty = 8192;
         }

         dirty |= alignDirty;
      }

      Modifier usedModifier;
      ComposeFontStyle usedStyle;
      if ((dirty & 9363) == 9362 && restartComposer.getSkipping()) {
         restartComposer.skipToGroupEnd();
         usedModifier = modifier;
         usedStyle = style;
      } else {
         restartComposer.startDefaults();
         if ((changed & 1) != 0 && !restartComposer.getDefaultsInvalid()) {
            restartComposer.skipToGroupEnd();
            if ((defaults & 4) != 0) {
               dirty &= -897;
            }

            usedModifier = modifier;
            // Alignment bits are cleared as in the other overloads, written here as a conditional.
            dirty = (defaults & 16) != 0 ? dirty & -57345 : dirty;
            usedStyle = style;
         } else {
            // Falls back to Modifier.Companion only when bit 1 of defaults is set.
            usedModifier = modifierDefault != 0 ? Modifier.Companion : modifier;
            if ((defaults & 4) != 0) {
               color = R.color.label_primary;
               dirty &= -897;
            }

            if (styleDefault != 0) {
               usedStyle = ComposeFontStyle.Paragraph1Reg;
            } else {
               usedStyle = style;
            }

            if ((defaults & 16) != 0) {
               textAlign = ComposeJavaCalls.textAlignStart();
               dirty &= -57345;
            }
         }

         restartComposer.endDefaults();
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(755437936, dirty, -1, "ru.belrolia.radioSp21.compose.views.SettingsText (settingsViewText.kt:32)");
         }

         // 4194176 & dirty << 6 moves the modifier, text, color, style and alignment flags to bits
         // 7-21, one group per argument from the third onward.
         RiaViewTextKt.drawRiaViewText(ComposeTextStyles.textStyle(usedStyle, restartComposer, dirty >> 9 & 14), ReaderApp.getInstance(), usedModifier, text, color, usedStyle, textAlign, restartComposer, 4194176 & dirty << 6, 0);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }

      ScopeUpdateScope scope = restartComposer.endRestartGroup();
      if (scope != null) {
         Modifier finalModifier = usedModifier;
         int finalColor = color;
         ComposeFontStyle finalStyle = usedStyle;
         int finalAlign = textAlign;
         scope.updateScope((composerArg, changedArg) -> SettingsText$lambda$9(finalModifier, text, finalColor, finalStyle, finalAlign, changed, defaults, (Composer) composerArg, (Integer) changedArg));
      }
   }

   /**
    * Restart entry for the String overload, with bit 0 of changed set.
    */
   public static final Unit SettingsText$lambda$9(Modifier modifier, String text, int color, ComposeFontStyle style, int textAlign, int changed, int defaults, Composer composer, int restartFlags) {
      SettingsText(modifier, text, color, style, textAlign, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
      return Unit.INSTANCE;
   }
}
