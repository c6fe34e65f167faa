/*
 * Draws styled Compose text, from a string or from a string resource, with colour, weight, family
 * and alignment, and a size that is either fixed or scaled through RiaCorePrefs taken from the
 * Koin root scope. Each draw function packs parameter change states into a bit mask and skips its
 * body when nothing changed and the composer allows it. Otherwise it resolves the default
 * modifier, font style and alignment, builds a TextStyle and calls ComposeJavaCalls.text. After
 * the group ends it registers a lambda that re-enters through the matching restart function with
 * the force bit set.
 */
package com;

import android.app.Application;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.PlatformTextStyle;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import org.koin.core.context.GlobalContext;

import ria.ui.views.styles.ComposeFontStyle;

import ru.belrolia.riadata.settings.di.internal.RiaCorePrefs;

public abstract class RiaViewTextKt {
    /**
     * changed holds bit 0 as the force bit, then three bits per parameter: fontFamily at bits 1-3,
     * app at 4-6, modifier at 7-9, text at 10-12, colorId at 13-15, fontStyle at 16-18 and
     * textAlign at 19-21. Within a slot the first bit means same and the second means different,
     * and the composer is asked only when both are clear. In defaults, 0x4 requests the default
     * modifier, 0x20 the default font style and 0x40 start alignment.
     */
    public static final void drawRiaViewText(final FontFamily fontFamily, final Application app, Modifier modifier, final String text, final int colorId, final ComposeFontStyle fontStyle, int textAlign, final Composer composer, final int changed, final int defaults) {
        int changedInstance = changed;
        Intrinsics.checkNotNullParameter(text, "text");
        final Composer restartComposer = composer.startRestartGroup(-2093973454);
        // Example: an unchanged fontFamily yields 2 and a changed one yields 4 in its slot.
        if ((changed & 0x6) == 0x0) {
            int n3;
            if (restartComposer.changed(fontFamily)) {
                n3 = 4;
            } else {
                n3 = 2;
            }
            changedInstance = (changed | n3);
        }
        if ((changed & 0x30) == 0x0) {
            // The app is compared by identity, so an equal but distinct object still counts as
            // changed.
            changedInstance |= (restartComposer.changedInstance(app) ? 32 : 16);
        }
        // The default flag is kept for the defaults step below; the caller's modifier is held
        // until then.
        final int modifierDefault = defaults & 0x4;
        Modifier currentModifier;
        // A defaulted modifier gets 0x180, both bits of its slot, which includes the same bit, so
        // it never blocks skipping.
        if (modifierDefault != 0x0) {
            changedInstance |= 0x180;
            currentModifier = modifier;
        } else if ((changed & 0x180) == 0x0) {
            currentModifier = modifier;
            changedInstance |= restartComposer.changed(modifier) ? 256 : 128;
        } else {
            currentModifier = modifier;
        }
        if ((changed & 0xC00) == 0x0) {
            int n6;
            if (restartComposer.changed(text)) {
                n6 = 2048;
            } else {
                n6 = 1024;
            }
            changedInstance |= n6;
        }
        if ((changed & 0x6000) == 0x0) {
            int n7;
            if (restartComposer.changed(colorId)) {
                n7 = 16384;
            } else {
                n7 = 8192;
            }
            changedInstance |= n7;
        }
        final int fontStyleDefault = defaults & 0x20;
        if (fontStyleDefault != 0x0) {
            changedInstance |= 0x30000;
        } else if ((0x30000 & changed) == 0x0) {
            int ordinal;
            if (fontStyle == null) {
                ordinal = -1;
            } else {
                ordinal = fontStyle.ordinal();
            }
            int n8;
            if (restartComposer.changed(ordinal)) {
                n8 = 131072;
            } else {
                n8 = 65536;
            }
            changedInstance |= n8;
        }
        if ((changed & 0x180000) == 0x0) {
            int n9;
            // When alignment is defaulted the composer is not asked, and the slot is marked same.
            if ((defaults & 0x40) == 0x0 && restartComposer.changed(textAlign)) {
                n9 = 1048576;
            } else {
                n9 = 524288;
            }
            changedInstance |= n9;
        }
        ComposeFontStyle composeFontStyle;
        // 0x92493 selects bit 0 plus the same bit of every slot, so matching 0x92492 means no
        // force and every parameter unchanged. Example: if only text differs, its slot holds 2048,
        // bit 10 is clear, and the body runs.
        if ((changedInstance & 0x92493) == 0x92492 && restartComposer.getSkipping()) {
            restartComposer.skipToGroupEnd();
            composeFontStyle = fontStyle;
        } else {
            restartComposer.startDefaults();
            // With the force bit set and defaults still valid, the default group is skipped and
            // the passed values, already resolved on an earlier pass, are kept.
            if ((changed & 0x1) != 0x0 && !restartComposer.getDefaultsInvalid()) {
                restartComposer.skipToGroupEnd();
                composeFontStyle = fontStyle;
                if ((defaults & 0x40) != 0x0) {
                    // Clearing bits 19-21 leaves the alignment slot uncertain, so the text call
                    // below does not treat it as known-same.
                    changedInstance &= ~0x380000;
                }
            } else {
                if (modifierDefault != 0x0) {
                    // Defaults are applied only on this path: Modifier.Companion, Paragraph1Reg
                    // and start alignment.
                    currentModifier = Modifier.Companion;
                }
                if (fontStyleDefault != 0x0) {
                    composeFontStyle = ComposeFontStyle.Paragraph1Reg;
                } else {
                    composeFontStyle = fontStyle;
                }
                if ((defaults & 0x40) != 0x0) {
                    textAlign = ComposeJavaCalls.textAlignStart();
                    changedInstance &= ~0x380000;
                }
            }
            restartComposer.endDefaults();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-2093973454, changedInstance, -1, "ria.ui.views.RiaViewText (RiaViewText.kt:64)");
            }
            final int fontSize = composeFontStyle.getFontSize();
            // Shifting by 3 moves the app slot from bits 4-6 to bits 1-3, the first-parameter slot
            // that useFixedSize expects after masking with 0xE.
            final int shiftedChanged = changedInstance >> 3;
            long textSize;
            // The two replace groups let the composer tell the branches apart, so their slot
            // contents stay separate when the choice flips.
            if (FontScalePolicy.useFixedSize(app, restartComposer, shiftedChanged & 0xE)) {
                restartComposer.startReplaceGroup(2031184724);
                restartComposer.endReplaceGroup();
                textSize = TextUnitKt.getSp(fontSize);
            } else {
                restartComposer.startReplaceGroup(2031186836);
                // Looks up RiaCorePrefs in the Koin root scope on each composition of this branch
                // and turns its scaled size into sp.
                textSize = TextUnitKt.getSp(((RiaCorePrefs) GlobalContext.INSTANCE.get().getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(RiaCorePrefs.class), null, null)).getScaledFontSize(fontSize));
                restartComposer.endReplaceGroup();
            }
            final FontWeight fontWeight = composeFontStyle.getFontWeight();
            // Moves the colorId slot from bits 13-15 to bits 1-3 for colorResource, which is
            // called once for the style and once for the direct colour argument.
            final int colorChanged = changedInstance >> 12 & 0xE;
            final TextStyle textStyle = ComposeJavaCalls.newTextStyle(ColorResourcesKt.colorResource(colorId, restartComposer, colorChanged), textSize, fontWeight, fontFamily, new PlatformTextStyle(false));
            // The packed flags move text to slot 0, modifier to slot 1, fontFamily to slot 6 and
            // textAlign to slot 9, matching their positions in ComposeJavaCalls.text; for example,
            // fontFamily's bits 1-3 shifted left by 18 land on bits 19-21.
            ComposeJavaCalls.text(text, currentModifier, ColorResourcesKt.colorResource(colorId, restartComposer, colorChanged), textSize, null, fontWeight, fontFamily, 0L, null, textAlign, 0L, 0, false, 0, null, textStyle, restartComposer, (changedInstance >> 9 & 0xE) | (shiftedChanged & 0x70) | (changedInstance << 18 & 0x380000) | (changedInstance << 9 & 0x70000000), 0, 32144);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // A null updater means no restart is registered; otherwise the lambda captures the
        // resolved modifier, style and alignment together with the original masks.
        final ScopeUpdateScope scopeUpdater = restartComposer.endRestartGroup();
        if (scopeUpdater != null) {
            final Modifier finalModifier = currentModifier;
            final ComposeFontStyle finalFontStyle = composeFontStyle;
            final int finalTextAlign = textAlign;
            // The force argument reaches the restart function but is not used there; only changed
            // and defaults shape the next call.
            scopeUpdater.updateScope((nextComposer, force) -> restartRiaViewText(fontFamily, app, finalModifier, text, colorId, finalFontStyle, finalTextAlign, changed, defaults, (Composer) nextComposer, (Integer) force));
        }
    }

    /**
     * Works like drawRiaViewText but takes a string resource id instead of text and adds fontScale
     * in slot 7, bits 22-24, which is forwarded to getScaledFontSize.
     */
    public static final void drawScaledRiaViewText(final FontFamily fontFamily, final Application app, Modifier modifier, final int textId, final int colorId, final ComposeFontStyle fontStyle, int textAlign, final float fontScale, final Composer composer, final int changed, final int defaults) {
        int changedInstance = changed;
        final Composer restartComposer = composer.startRestartGroup(-5107112);
        if ((changed & 0x6) == 0x0) {
            int n6;
            if (restartComposer.changed(fontFamily)) {
                n6 = 4;
            } else {
                n6 = 2;
            }
            changedInstance = (changed | n6);
        }
        if ((changed & 0x30) == 0x0) {
            changedInstance |= (restartComposer.changedInstance(app) ? 32 : 16);
        }
        final int modifierDefault = defaults & 0x4;
        Modifier currentModifier;
        if (modifierDefault != 0x0) {
            changedInstance |= 0x180;
            currentModifier = modifier;
        } else if ((changed & 0x180) == 0x0) {
            currentModifier = modifier;
            changedInstance |= restartComposer.changed(modifier) ? 256 : 128;
        } else {
            currentModifier = modifier;
        }
        if ((changed & 0xC00) == 0x0) {
            int n8;
            if (restartComposer.changed(textId)) {
                n8 = 2048;
            } else {
                n8 = 1024;
            }
            changedInstance |= n8;
        }
        if ((changed & 0x6000) == 0x0) {
            int n9;
            if (restartComposer.changed(colorId)) {
                n9 = 16384;
            } else {
                n9 = 8192;
            }
            changedInstance |= n9;
        }
        final int fontStyleDefault = defaults & 0x20;
        if (fontStyleDefault != 0x0) {
            changedInstance |= 0x30000;
        } else if ((0x30000 & changed) == 0x0) {
            int ordinal;
            if (fontStyle == null) {
                ordinal = -1;
            } else {
                ordinal = fontStyle.ordinal();
            }
            int n10;
            if (restartComposer.changed(ordinal)) {
                n10 = 131072;
            } else {
                n10 = 65536;
            }
            changedInstance |= n10;
        }
        if ((changed & 0x180000) == 0x0) {
            int n11;
            if ((defaults & 0x40) == 0x0 && restartComposer.changed(textAlign)) {
                n11 = 1048576;
            } else {
                n11 = 524288;
            }
            changedInstance |= n11;
        }
        if ((changed & 0xC00000) == 0x0) {
            int n12;
            if (restartComposer.changed(fontScale)) {
                n12 = 8388608;
            } else {
                n12 = 4194304;
            }
            changedInstance |= n12;
        }
        ComposeFontStyle composeFontStyle;
        // The mask now also covers the fontScale slot, so 0x492493 requires that it be unchanged
        // as well.
        if ((changedInstance & 0x492493) == 0x492492 && restartComposer.getSkipping()) {
            restartComposer.skipToGroupEnd();
            composeFontStyle = fontStyle;
        } else {
            restartComposer.startDefaults();
            if ((changed & 0x1) != 0x0 && !restartComposer.getDefaultsInvalid()) {
                restartComposer.skipToGroupEnd();
                if ((defaults & 0x40) != 0x0) {
                    changedInstance &= ~0x380000;
                }
                composeFontStyle = fontStyle;
            } else {
                if (modifierDefault != 0x0) {
                    currentModifier = Modifier.Companion;
                }
                if (fontStyleDefault != 0x0) {
                    composeFontStyle = ComposeFontStyle.Paragraph1Reg;
                } else {
                    composeFontStyle = fontStyle;
                }
                if ((defaults & 0x40) != 0x0) {
                    textAlign = ComposeJavaCalls.textAlignStart();
                    changedInstance &= ~0x380000;
                }
            }
            restartComposer.endDefaults();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-5107112, changedInstance, -1, "ria.ui.views.RiaViewText (RiaViewText.kt:114)");
            }
            final int fontSize = composeFontStyle.getFontSize();
            final int shiftedChanged = changedInstance >> 3;
            long textSize;
            if (FontScalePolicy.useFixedSize(app, restartComposer, shiftedChanged & 0xE)) {
                restartComposer.startReplaceGroup(-612951974);
                restartComposer.endReplaceGroup();
                textSize = TextUnitKt.getSp(fontSize);
            } else {
                restartComposer.startReplaceGroup(-612949446);
                textSize = TextUnitKt.getSp(((RiaCorePrefs) GlobalContext.INSTANCE.get().getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(RiaCorePrefs.class), null, null)).getScaledFontSize(fontSize, fontScale));
                restartComposer.endReplaceGroup();
            }
            final FontWeight fontWeight = composeFontStyle.getFontWeight();
            final int colorChanged = changedInstance >> 12 & 0xE;
            final TextStyle textStyle = ComposeJavaCalls.newTextStyle(ColorResourcesKt.colorResource(colorId, restartComposer, colorChanged), textSize, fontWeight, fontFamily, new PlatformTextStyle(false));
            // stringResource receives the textId slot, and slot 0 of the packed flags for text is
            // left clear because the string is produced here rather than passed in.
            ComposeJavaCalls.text(StringResources_androidKt.stringResource(textId, restartComposer, changedInstance >> 9 & 0xE), currentModifier, ColorResourcesKt.colorResource(colorId, restartComposer, colorChanged), textSize, null, fontWeight, fontFamily, 0L, null, textAlign, 0L, 0, false, 0, null, textStyle, restartComposer, (shiftedChanged & 0x70) | (changedInstance << 18 & 0x380000) | (changedInstance << 9 & 0x70000000), 0, 32144);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        final ScopeUpdateScope scopeUpdater = restartComposer.endRestartGroup();
        if (scopeUpdater != null) {
            final Modifier finalModifier = currentModifier;
            final ComposeFontStyle finalFontStyle = composeFontStyle;
            final int finalTextAlign = textAlign;
            scopeUpdater.updateScope((nextComposer, force) -> restartScaledRiaViewText(fontFamily, app, finalModifier, textId, colorId, finalFontStyle, finalTextAlign, fontScale, changed, defaults, (Composer) nextComposer, (Integer) force));
        }
    }

    /**
     * Re-enters drawRiaViewText with bit 0 set so the call is forced, passing the masks through
     * updateChangedFlags before reuse.
     */
    public static final Unit restartRiaViewText(final FontFamily fontFamily, final Application app, final Modifier modifier, final String text, final int colorId, final ComposeFontStyle fontStyle, final int textAlign, final int changed, final int defaults, final Composer composer, final int force) {
        drawRiaViewText(fontFamily, app, modifier, text, colorId, fontStyle, textAlign, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 0x1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Same restart path for drawScaledRiaViewText, also carrying fontScale and the resolved
     * defaults.
     */
    public static final Unit restartScaledRiaViewText(final FontFamily fontFamily, final Application app, final Modifier modifier, final int textId, final int colorId, final ComposeFontStyle fontStyle, final int textAlign, final float fontScale, final int changed, final int defaults, final Composer composer, final int force) {
        drawScaledRiaViewText(fontFamily, app, modifier, textId, colorId, fontStyle, textAlign, fontScale, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 0x1), defaults);
        return Unit.INSTANCE;
    }
}
