/*
 * Shows a settings alert dialog with Compose. SettingsAlertDialogFromRes turns three string
 * resource ids into text and hands them, with the message and two callbacks, to
 * SettingsAlertDialog. That method places an AndroidAlertDialog_androidKt dialog inside a box
 * whose background is the black_semitransparent colour. The dialog's confirm button, dismiss
 * button, title and message come from ConfirmButton, DialogTextButton, DialogTitle and
 * DialogMessage through lambdas. Each top-level method builds a dirty bit set from changed, runs
 * its body only when that set fails a skip test, and registers an Update method that calls it
 * again with the low bit of changed set.
 */
package com;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.ClickableKt;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.AndroidAlertDialog_androidKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.unit.LayoutDirection;

import ria.ui.views.styles.ComposeFontStyle;

public abstract class SettingsAlertDialogKt {

    // Resolves the three text resources and shows the dialog with them.
    public static final void SettingsAlertDialogFromRes(
            final int okTextRes,
            final int dismissTextRes,
            final int titleTextRes,
            final String messageText,
            final Function0 onOk,
            final Function0 onDismiss,
            Composer composer,
            final int changed
    ) {
        // Each parameter owns three bits of changed and dirty, starting at bit 1: okTextRes uses
        // 2..8, dismissTextRes 16..64, and so on up to onDismiss at 65536..262144. A slot that is
        // still zero in changed is filled here with the upper-middle value when the composer call
        // returns true, and with the lowest value otherwise.
        int dirty = changed;
        Intrinsics.checkNotNullParameter(onOk, "onOk");
        Intrinsics.checkNotNullParameter(onDismiss, "onDismiss");
        Composer $composer = composer.ˊ(418274370);
        if ((changed & 6) == 0) {
            dirty = changed | ($composer.ʾ(okTextRes) ? 4 : 2);
        }

        if ((changed & 48) == 0) {
            dirty |= $composer.ʾ(dismissTextRes) ? 32 : 16;
        }

        if ((changed & 384) == 0) {
            dirty |= $composer.ʾ(titleTextRes) ? 256 : 128;
        }

        if ((changed & 3072) == 0) {
            dirty |= $composer.ᵔᵔ(messageText) ? 2048 : 1024;
        }

        if ((changed & 24576) == 0) {
            dirty |= $composer.ʻʻ(onOk) ? 16384 : 8192;
        }

        if ((changed & 196608) == 0) {
            dirty |= $composer.ʻʻ(onDismiss) ? 131072 : 65536;
        }

        // 74899 picks bit 0 and the lowest bit of each parameter slot, while 74898 is the same set
        // without bit 0. Example: if all six calls returned false, dirty is
        // 2|16|128|1024|8192|65536 = 74898, the test is equal, and ˋ() alone decides between the
        // body and ˆˆ(). A true result such as 4 for okTextRes clears bit 1 from the masked value,
        // giving 74896, so the body runs.
        if (((dirty & 74899) != 74898 || !$composer.ˋ())) {
            if (ComposerKt.ˊˊ()) {
                ComposerKt.ﹶﹶ(
                        418274370,
                        dirty,
                        -1,
                        "ru.belrolia.radioSp21.settings.dialogs.RiaAlertDialog (RiaAlertDialog.kt:31)"
                );
            }

            // dirty & 14 passes okTextRes's own three flag bits. The next two calls shift by 3 and
            // 6 to move the slots of dismissTextRes and titleTextRes into the same place. Example:
            // 32 for dismissTextRes becomes 4.
            String okText = StringResources_androidKt.stringResource(okTextRes, $composer, dirty & 14);

            String dismissText = StringResources_androidKt.stringResource(dismissTextRes, $composer, dirty >> 3 & 14);

            String titleText = StringResources_androidKt.stringResource(titleTextRes, $composer, dirty >> 6 & 14);

            // 523264 keeps bits 10 to 18, the slots of messageText, onOk and onDismiss, which keep
            // their positions in SettingsAlertDialog. It drops bit 0 and the resource-id slots,
            // because the resolved strings are different values.
            SettingsAlertDialog(
                    okText,
                    dismissText,
                    titleText,
                    messageText,
                    onOk,
                    onDismiss,
                    $composer,
                    dirty & 523264
            );
            if (ComposerKt.ˊˊ()) {
                ComposerKt.ٴٴ();
            }
        } else {
            $composer.ˆˆ();
        }

        // The lambda passes the original changed, not dirty, so the repeat call works out every
        // slot again.
        ScopeUpdateScope scope = $composer.ˏ();
        if (scope != null) {
            scope.updateScope(
                    (innerComposer, force) -> SettingsAlertDialogFromResUpdate(
                            okTextRes,
                            dismissTextRes,
                            titleTextRes,
                            messageText,
                            onOk,
                            onDismiss,
                            changed,
                            (Composer) innerComposer,
                            (Integer) force
                    )
            );
        }
    }

    /**
     * force is not read. The call adds bit 0 to changed, which is part of mask 74899 but not of
     * 74898.
     */
    public static final UnitValue SettingsAlertDialogFromResUpdate(
            int okTextRes,
            int dismissTextRes,
            int titleTextRes,
            String messageText,
            Function0 onOk,
            Function0 onDismiss,
            int changed,
            Composer composer,
            int force
    ) {
        SettingsAlertDialogKt.SettingsAlertDialogFromRes(okTextRes, dismissTextRes, titleTextRes, messageText, onOk,
                onDismiss, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return UnitValue.INSTANCE;
    }

    /**
     * Same slot layout and skip test as SettingsAlertDialogFromRes, with strings in place of
     * resource ids. dismissText and messageText are not null-checked, and the dismiss button and
     * message lambdas draw nothing for null.
     */
    public static final void SettingsAlertDialog(
            String okText,
            String dismissText,
            String titleText,
            String messageText,
            Function0 onOk,
            Function0 onDismiss,
            Composer composer,
            int changed
    ) {
        int dirty = changed;
        Intrinsics.checkNotNullParameter(okText, "okText");
        Intrinsics.checkNotNullParameter(titleText, "titleText");
        Intrinsics.checkNotNullParameter(onOk, "onOk");
        Intrinsics.checkNotNullParameter(onDismiss, "onDismiss");
        Composer $composer = composer.ˊ(-1964054338);
        if ((changed & 6) == 0) {
            dirty = changed | ($composer.ᵔᵔ(okText) ? 4 : 2);
        }

        if ((changed & 48) == 0) {
            dirty |= $composer.ᵔᵔ(dismissText) ? 32 : 16;
        }

        if ((changed & 384) == 0) {
            dirty |= $composer.ᵔᵔ(titleText) ? 256 : 128;
        }

        if ((changed & 3072) == 0) {
            dirty |= $composer.ᵔᵔ(messageText) ? 2048 : 1024;
        }

        if ((changed & 24576) == 0) {
            dirty |= $composer.ʻʻ(onOk) ? 16384 : 8192;
        }

        if ((changed & 196608) == 0) {
            dirty |= $composer.ʻʻ(onDismiss) ? 131072 : 65536;
        }

        if (((dirty & 74899) != 74898 || !$composer.ˋ())) {
            if (ComposerKt.ˊˊ()) {
                ComposerKt.ﹶﹶ(
                        -1964054338,
                        dirty,
                        -1,
                        "ru.belrolia.radioSp21.settings.dialogs.RiaAlertDialog (RiaAlertDialog.kt:50)"
                );
            }

            // The outer modifier applies a SizeKt call and then a background of the
            // black_semitransparent colour. The materializer below turns it into the wrapping
            // node's modifier.
            Modifier modifier = BackgroundKt.ʼ(
                    SizeKt.ˏ(Modifier.ʼ, 0.0F, 1, null),
                    ColorResources_androidKt.colorResource(
                            ColorRes.black_semitransparent,
                            $composer,
                            0
                    ),
                    null,
                    2,
                    null
            );
            $composer.ﾞﾞ(733328855);
            // The box's measure policy uses top-start alignment. Density, layout direction and the
            // IconColors local read below are written into the node through Updater.ʽ with the
            // matching nodeCompanion setters.
            MeasurePolicy measurePolicy = BoxKt.ˉ(
                    Alignment.Companion.getTopStart(),
                    false,
                    $composer,
                    0
            );
            $composer.ﾞﾞ(-1323940314);
            Density density = (Density) $composer.ˉˉ(CompositionLocalsKt.ʿ());
            LayoutDirection layoutDirection = (LayoutDirection) $composer.ˉˉ(CompositionLocalsKt.ˋ());
            IconColors iconColors = (IconColors) $composer.ˉˉ(
                    CompositionLocalsKt.י()
            );
            ComposeUiNode.Companion nodeCompanion = ComposeUiNode.ʽ;
            Function0 factory = nodeCompanion.ʻ();
            Function3 materializer = LayoutKt.ʼ(modifier);
            // invalidApplier is called only when ˎ() returns null.
            if ($composer.ˎ() == null) {
                ComposablesKt.invalidApplier();
            }

            $composer.ʿʿ();
            // The factory from nodeCompanion.ʻ() is handed to the composer only when ˈ() is true;
            // otherwise ᐧ() is called instead.
            if ($composer.ˈ()) {
                $composer.ᵔ(factory);
            } else {
                $composer.ᐧ();
            }

            $composer.ʾʾ();
            Composer updater = Updater.ʻ($composer);
            Updater.ʽ(updater, measurePolicy, nodeCompanion.ʾ());
            Updater.ʽ(updater, density, nodeCompanion.ʼ());
            Updater.ʽ(updater, layoutDirection, nodeCompanion.ʽ());
            Updater.ʽ(updater, iconColors, nodeCompanion.ˆ());
            $composer.ʽ();
            materializer.invoke(
                    SkippableUpdater.box(SkippableUpdater.create($composer)),
                    $composer,
                    0
            );
            $composer.ﾞﾞ(2058660585);
            BoxScopeInstance boxScope = BoxScopeInstance.ʻ;
            // The dialog's own background uses the bg_primary colour, and it shares
            // DialogDefaults' shape with the button clip.
            long backgroundColor = ColorResources_androidKt.colorResource(
                    ColorRes.bg_primary,
                    $composer,
                    0
            );
            Shape shape = DialogDefaults.getShape();
            // Each slot lambda gets a fixed key and calls a method that reads its text and
            // callback from the captured values. onDismiss goes both to the dialog and to the
            // dismiss button.
            AndroidAlertDialog_androidKt.ʻ(
                    onDismiss,
                    ComposableLambdaKt.composableLambda(
                            $composer,
                            702583994,
                            true,
                            (Function2) (innerComposer, innerChanged) -> ConfirmButton(onOk, okText,
                                    (Composer) innerComposer, (Integer) innerChanged)
                    ),
                    null,
                    ComposableLambdaKt.composableLambda(
                            $composer,
                            -1661881476,
                            true,
                            (Function2) (innerComposer, innerChanged) -> DialogTextButton(dismissText, onDismiss,
                                    (Composer) innerComposer, (Integer) innerChanged)
                    ),
                    ComposableLambdaKt.composableLambda(
                            $composer,
                            1884816729,
                            true,
                            (Function2) (innerComposer, innerChanged) -> DialogTitle(titleText,
                                    (Composer) innerComposer, (Integer) innerChanged)
                    ),
                    ComposableLambdaKt.composableLambda(
                            $composer,
                            -1227917832,
                            true,
                            (Function2) (innerComposer, innerChanged) -> DialogMessage(messageText,
                                    (Composer) innerComposer, (Integer) innerChanged)
                    ),
                    shape,
                    backgroundColor,
                    0L,
                    null,
                    $composer,
                    dirty >> 15 & 14 | 224304,
                    772
            );
            // Three ˑˑ calls and one ᵢ call follow, as many as the three ﾞﾞ calls and the one ʿʿ
            // call above.
            $composer.ˑˑ();
            $composer.ᵢ();
            $composer.ˑˑ();
            $composer.ˑˑ();
            if (ComposerKt.ˊˊ()) {
                ComposerKt.ٴٴ();
            }
        } else {
            $composer.ˆˆ();
        }

        ScopeUpdateScope scope = $composer.ˏ();
        if (scope != null) {
            scope.updateScope(
                    (innerComposer, force) -> SettingsAlertDialogUpdate(
                            okText,
                            dismissText,
                            titleText,
                            messageText,
                            onOk,
                            onDismiss,
                            changed,
                            (Composer) innerComposer,
                            (Integer) force
                    )
            );
        }
    }

    /**
     * Same forwarding as SettingsAlertDialogFromResUpdate; force is not read.
     */
    public static final UnitValue SettingsAlertDialogUpdate(
            String okText,
            String dismissText,
            String titleText,
            String messageText,
            Function0 onOk,
            Function0 onDismiss,
            int changed,
            Composer composer,
            int force
    ) {
        SettingsAlertDialogKt.SettingsAlertDialog(okText, dismissText, titleText, messageText, onOk, onDismiss,
                composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return UnitValue.INSTANCE;
    }

    /**
     * The body is skipped only when the low two bits of $changed are exactly 2 and ˋ() is true.
     * Example: $changed of 0, 1 or 3 always runs the body.
     */
    public static final UnitValue DialogTextButton(
            String it,
            Function0 onClick,
            Composer $composer,
            int $changed
    ) {
        if ((($changed & 3) != 2 || !$composer.ˋ())) {
            if (ComposerKt.ˊˊ()) {
                ComposerKt.ﹶﹶ(
                        -1661881476,
                        $changed,
                        -1,
                        "ru.belrolia.radioSp21.settings.dialogs.RiaAlertDialog.<anonymous>.<anonymous> (RiaAlertDialog.kt:78)"
                );
            }

            // A null label makes an empty group with its own key and draws no button. A non-null
            // label uses the neighbouring key.
            if (it == null) {
                $composer.ﾞﾞ(-1022987371);
                $composer.ˑˑ();
            } else {
                $composer.ﾞﾞ(-1022987370);
                Modifier.Companion companion = Modifier.ʼ;
                $composer.ﾞﾞ(5004770);
                boolean clickChanged = $composer.ᵔᵔ(onClick);
                Object remembered = $composer.ᐧᐧ();
                // A new click lambda is built only when ᵔᵔ(onClick) is true or ᐧᐧ() returns the
                // same object as Composer.ʻ.ʻ(). Otherwise the stored object is reused, so the
                // clickable modifier keeps the same handler between runs.
                if (clickChanged || remembered == Composer.ʻ.ʻ()) {
                    remembered = (Function0) () -> DialogTextButton$lambda$5(onClick);
                    $composer.ᵎ(remembered);
                }

                $composer.ˑˑ();
                // The click area is clipped to the dialog shape and then padded, so the padding
                // lies outside the clip.
                Modifier modifier = PaddingKt.ˉ(
                        ClipKt.clip(
                                ClickableKt.ʿ(
                                        companion,
                                        false,
                                        null,
                                        null,
                                        (Function0) remembered,
                                        7,
                                        null
                                ),
                                DialogDefaults.getShape()
                        ),
                        DialogDefaults.getButtonPadding()
                );
                SettingsTextKt.SettingsText(
                        modifier,
                        it,
                        ColorRes.tint_primary,
                        ComposeFontStyle.Paragraph1Reg,
                        0,
                        $composer,
                        3072,
                        16
                );
                // This closes the non-null branch's group. The null branch closes its own group
                // right after opening it.
                $composer.ˑˑ();
            }

            if (ComposerKt.ˊˊ()) {
                ComposerKt.ٴٴ();
            }
        } else {
            $composer.ˆˆ();
        }

        return UnitValue.INSTANCE;
    }

    /**
     * Adapts the callback to return UnitValue for the clickable modifier.
     */
    public static final UnitValue DialogTextButton$lambda$5(Function0 onClick) {
        onClick.invoke();
        return UnitValue.INSTANCE;
    }

    /**
     * Same skip test and stored click lambda as DialogTextButton, but there is no null branch,
     * since SettingsAlertDialog already rejects a null okText.
     */
    public static final UnitValue ConfirmButton(
            Function0 onOk,
            String okText,
            Composer $composer,
            int $changed
    ) {
        if ((($changed & 3) != 2 || !$composer.ˋ())) {
            if (ComposerKt.ˊˊ()) {
                ComposerKt.ﹶﹶ(
                        702583994,
                        $changed,
                        -1,
                        "ru.belrolia.radioSp21.settings.dialogs.RiaAlertDialog.<anonymous>.<anonymous> (RiaAlertDialog.kt:91)"
                );
            }

            Modifier.Companion companion = Modifier.ʼ;
            $composer.ﾞﾞ(5004770);
            boolean clickChanged = $composer.ᵔᵔ(onOk);
            Object remembered = $composer.ᐧᐧ();
            if (clickChanged || remembered == Composer.ʻ.ʻ()) {
                remembered = (Function0) () -> ConfirmButton$lambda$7(onOk);
                $composer.ᵎ(remembered);
            }

            $composer.ˑˑ();
            Modifier modifier = PaddingKt.ˉ(
                    ClipKt.clip(
                            ClickableKt.ʿ(
                                    companion,
                                    false,
                                    null,
                                    null,
                                    (Function0) remembered,
                                    7,
                                    null
                            ),
                            DialogDefaults.getShape()
                    ),
                    DialogDefaults.getButtonPadding()
            );
            SettingsTextKt.SettingsText(
                    modifier,
                    okText,
                    ColorRes.tint_primary,
                    ComposeFontStyle.Paragraph1Reg,
                    0,
                    $composer,
                    3072,
                    16
            );
            if (ComposerKt.ˊˊ()) {
                ComposerKt.ٴٴ();
            }
        } else {
            $composer.ˆˆ();
        }

        return UnitValue.INSTANCE;
    }

    /**
     * Adapts onOk to return UnitValue for the clickable modifier.
     */
    public static final UnitValue ConfirmButton$lambda$7(Function0 onOk) {
        onOk.invoke();
        return UnitValue.INSTANCE;
    }

    /**
     * There is no null check. The title is always drawn with the label_primary colour and Header4
     * style, and the modifier passed is null.
     */
    public static final UnitValue DialogTitle(String it, Composer $composer, int $changed) {
        if ((($changed & 3) != 2 || !$composer.ˋ())) {
            if (ComposerKt.ˊˊ()) {
                ComposerKt.ﹶﹶ(
                        1884816729,
                        $changed,
                        -1,
                        "ru.belrolia.radioSp21.settings.dialogs.RiaAlertDialog.<anonymous>.<anonymous> (RiaAlertDialog.kt:61)"
                );
            }

            SettingsTextKt.SettingsText(
                    null,
                    it,
                    ColorRes.label_primary,
                    ComposeFontStyle.Header4,
                    0,
                    $composer,
                    3072,
                    17
            );
            if (ComposerKt.ˊˊ()) {
                ComposerKt.ٴٴ();
            }
        } else {
            $composer.ˆˆ();
        }

        return UnitValue.INSTANCE;
    }

    public static final UnitValue DialogMessage(String it, Composer $composer, int $changed) {
        if ((($changed & 3) != 2 || !$composer.ˋ())) {
            if (ComposerKt.ˊˊ()) {
                ComposerKt.ﹶﹶ(
                        -1227917832,
                        $changed,
                        -1,
                        "ru.belrolia.radioSp21.settings.dialogs.RiaAlertDialog.<anonymous>.<anonymous> (RiaAlertDialog.kt:68)"
                );
            }

            // Each branch makes one ﾞﾞ call with its own key, and the single ˑˑ after the if/else
            // follows either path. A null message draws nothing.
            if (it == null) {
                $composer.ﾞﾞ(-663632965);
            } else {
                $composer.ﾞﾞ(-663632964);
                // Padding of Dimensions.dp(20) separates the message from the title, in the
                // label_secondary colour.
                Modifier modifier = PaddingKt.ˏ(
                        Modifier.ʼ,
                        0.0F,
                        Dimensions.dp(20),
                        0.0F,
                        0.0F,
                        13,
                        null
                );
                SettingsTextKt.SettingsText(
                        modifier,
                        it,
                        ColorRes.label_secondary,
                        ComposeFontStyle.Paragraph1Reg,
                        0,
                        $composer,
                        3078,
                        16
                );
            }

            $composer.ˑˑ();
            if (ComposerKt.ˊˊ()) {
                ComposerKt.ٴٴ();
            }
        } else {
            $composer.ˆˆ();
        }

        return UnitValue.INSTANCE;
    }
}
