/*
 * Renders a Compose text field with a label, optional masking with a hold-to-reveal icon, a length
 * limit and a supporting or error line underneath, bound to a text state the caller owns.
 * BaseTextEdit packs, per argument, whether it was defaulted or changed into two bit words, fills
 * in the defaults, and hands a composable lambda running BaseTextEditContent to a theme call built
 * from the default colors with app tints swapped in. It then registers a restart lambda that
 * re-enters through BaseTextEditEntry with the same arguments. BaseTextEditContent lays out a
 * column holding a box with the field and icon, then the supporting line. The static helpers below
 * serve as its remembered callbacks for focus, keyboard actions, length limiting and touch.
 */
package com;

import android.view.MotionEvent;

import androidx.activity.compose.BackHandlerKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.text.KeyboardActions;
import androidx.compose.foundation.text.KeyboardOptions;
import androidx.compose.material.MaterialThemeKt;
import androidx.compose.material.TextFieldDefaults;
import androidx.compose.material.TextFieldKt;
import androidx.compose.material.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.saveable.RememberSaveableKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusChangedModifierKt;
import androidx.compose.ui.focus.FocusDirection;
import androidx.compose.ui.input.pointer.PointerInteropFilter_androidKt;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.platform.LocalSoftwareKeyboardController;
import androidx.compose.ui.text.input.ImeAction;
import androidx.compose.ui.text.input.KeyboardType;
import androidx.compose.ui.unit.LayoutDirection;

import ria.ui.views.styles.ComposeFontStyle;

import ru.belrolia.reader4.ReaderApp;

/**
 * Holds only static members: the composable entry, its content body and the callback bodies that
 * the content remembers.
 */
public abstract class TextEditBaseKt {

    /**
     * Renders base text input field.
     * maxLength = 0 means no limits
     */
    public static final void BaseTextEdit(Modifier modifier, Integer label, StateHolder text, Integer placeholder,
            boolean isError, int keyboardType, TextTransformation visualTransformation, boolean readOnly,
            int imeAction, boolean singleLine, String supportingText, int maxLength, Action onAction,
            Composer composer, int changed, int changed1, int defaults) {
        // The dirty words start as the caller's changed words, and each parameter slot is filled
        // in below; the first word covers the first ten parameters and the second covers
        // supportingText, maxLength and onAction.
        int dirty = changed;
        int dirty1 = changed1;
        // The text state has no default and is read and written by the field, so a null is
        // rejected before any composer work starts.
        ParamChecks.checkNotNull(text, "text");
        Composer restartComposer = composer.ˊ(577649642);
        // Each defaults bit matches a parameter position: modifier 1, label 2, placeholder 8,
        // isError 0x10, keyboardType 0x20, transformation 0x40, readOnly 0x80, imeAction 0x100,
        // singleLine 0x200, supportingText 0x400, maxLength 0x800 and onAction 0x1000.
        int modifierDefault = defaults & 1;
        Modifier currentModifier;
        if (modifierDefault != 0) {
            // A defaulted argument gets both bits of its slot (6 here), which includes the bit the
            // skip test reads, so it never forces the body to run.
            dirty = changed | 6;
            currentModifier = modifier;
        } else if ((changed & 6) == 0) {
            currentModifier = modifier;
            // When the caller did not settle this slot, the composer check picks the value: a true
            // result records 4 and a false one records 2, and only 2 carries the bit the skip test
            // needs.
            dirty = (restartComposer.ᵔᵔ(modifier) ? 4 : 2) | changed;
        } else {
            currentModifier = modifier;
        }
        int labelDefault = defaults & 2;
        Integer currentLabel;
        if (labelDefault != 0) {
            dirty |= 0x30;
            currentLabel = label;
        } else if ((changed & 0x30) == 0) {
            currentLabel = label;
            dirty |= restartComposer.ᵔᵔ(label) ? 32 : 16;
        } else {
            currentLabel = label;
        }
        int notChangedFlag = 128;
        // text has no defaults bit, so its slot is set either by the caller or by this check,
        // which records 256 or 128.
        if ((changed & 0x180) == 0) {
            dirty |= restartComposer.ᵔᵔ(text) ? 256 : 128;
        }
        int placeholderDefault = defaults & 8;
        Integer currentPlaceholder;
        if (placeholderDefault != 0) {
            dirty |= 0xc00;
            currentPlaceholder = placeholder;
        } else if ((changed & 0xc00) == 0) {
            currentPlaceholder = placeholder;
            dirty |= restartComposer.ᵔᵔ(placeholder) ? 2048 : 1024;
        } else {
            currentPlaceholder = placeholder;
        }
        int isErrorDefault = defaults & 0x10;
        if (isErrorDefault != 0) {
            dirty |= 0x6000;
        } else if ((changed & 0x6000) == 0) {
            dirty |= restartComposer.ʻ(isError) ? 16384 : 8192;
        }
        int keyboardTypeDefault = defaults & 0x20;
        if (keyboardTypeDefault != 0) {
            dirty |= 0x30000;
        } else if ((changed & 0x30000) == 0) {
            dirty |= restartComposer.ʾ(keyboardType) ? 131072 : 65536;
        }
        int readOnlyDefault = defaults & 0x80;
        if (readOnlyDefault != 0) {
            dirty |= 0xc00000;
        } else if ((changed & 0xc00000) == 0) {
            dirty |= restartComposer.ʻ(readOnly) ? 8388608 : 4194304;
        }
        int imeActionDefault = defaults & 0x100;
        if (imeActionDefault != 0) {
            dirty |= 0x6000000;
        } else if ((changed & 0x6000000) == 0) {
            dirty |= restartComposer.ʾ(imeAction) ? 67108864 : 33554432;
        }
        int singleLineDefault = defaults & 0x200;
        if (singleLineDefault != 0) {
            dirty |= 0x30000000;
        } else if ((changed & 0x30000000) == 0) {
            dirty |= restartComposer.ʻ(singleLine) ? 536870912 : 268435456;
        }
        int supportingTextDefault = defaults & 0x400;
        if (supportingTextDefault != 0) {
            dirty1 = changed1 | 6;
        } else if ((changed1 & 6) == 0) {
            dirty1 = changed1 | (restartComposer.ᵔᵔ(supportingText) ? 4 : 2);
        }
        int maxLengthDefault = defaults & 0x800;
        if (maxLengthDefault != 0) {
            dirty1 |= 0x30;
        } else if ((changed1 & 0x30) == 0) {
            dirty1 |= restartComposer.ʾ(maxLength) ? 32 : 16;
        }
        int onActionDefault = defaults & 0x1000;
        if (onActionDefault != 0) {
            dirty1 |= 0x180;
        } else if ((changed1 & 0x180) == 0) {
            dirty1 |= restartComposer.ʻʻ(onAction) ? 256 : notChangedFlag;
        }
        // These three, together with the other parameter locals, carry the final values into the
        // restart lambda from whichever branch runs.
        TextTransformation transformation;
        Action actionResult;
        String supportingTextResult;
        // Skip recomposition when no argument changed
        if ((dirty & 0x12412493) == 306259090 && (dirty1 & 0x93) == 146 && restartComposer.ˋ()) {
            // On a skip, the raw arguments are kept because the defaults are only resolved in the
            // other branch. The restart lambda still passes the original defaults word, so they
            // are resolved again on the next run.
            restartComposer.ˆˆ();
            transformation = visualTransformation;
            actionResult = onAction;
            supportingTextResult = supportingText;
        } else {
            // Defaults are resolved here and not at the top, so a skipped pass does no extra work.
            if (modifierDefault != 0) {
                currentModifier = Modifier.ʼ;
            }
            String resolvedSupportingText = null;
            if (labelDefault != 0) {
                currentLabel = null;
            }
            if (placeholderDefault != 0) {
                currentPlaceholder = null;
            }
            if (isErrorDefault != 0) {
                isError = false;
            }
            // Without a keyboard type the companion's default type is used, and without a
            // transformation a no-op transformation is used.
            keyboardType = keyboardTypeDefault != 0 ? KeyboardType.ʻ.ˉ() : keyboardType;
            transformation = (defaults & 0x40) != 0 ? TextTransformation.Companion.none() : visualTransformation;
            if (readOnlyDefault != 0) {
                readOnly = false;
            }
            int resolvedImeAction = imeActionDefault != 0 ? ImeAction.ʼ.ʾ() : imeAction;
            // The defaults are: single line on, maxLength 0 (no limit, as updateLimitedText
            // checks), and supportingText null, which the content treats like blank.
            boolean resolvedSingleLine = singleLineDefault != 0 ? true : singleLine;
            if (supportingTextDefault == 0) {
                resolvedSupportingText = supportingText;
            }
            int resolvedMaxLength = maxLengthDefault != 0 ? 0 : maxLength;
            Action resolvedAction;
            // The default onAction is a no-op that is built once and kept by the composer, so its
            // identity stays the same across passes. The keyboard callbacks below are keyed on
            // onAction and would otherwise be rebuilt on every pass.
            if (onActionDefault != 0) {
                restartComposer.ﾞﾞ(1849434622);
                Object rememberedAction = restartComposer.ᐧᐧ();
                if (rememberedAction == Composer.ʻ.ʻ()) {
                    rememberedAction = (Action) () -> noAction();
                    restartComposer.ᵎ(rememberedAction);
                }
                resolvedAction = (Action) rememberedAction;
                restartComposer.ˑˑ();
            } else {
                resolvedAction = onAction;
            }
            // The trace start is paired with the trace end after the theme call, and both are
            // guarded by the same check.
            if (ComposerKt.ˊˊ()) {
                ComposerKt.ﹶﹶ(577649642, dirty, dirty1,
                        "ru.belrolia.radioSp21.compose.edittext.BaseTextEdit (TextEditBase.kt:59)");
            }
            // Copies the default color set, overriding two colors with the app's primary and
            // tertiary tints. The trailing bitmask marks the remaining color arguments as
            // defaulted.
            ThemeColors themeColors = ThemeColors.copyDefault(
                    ThemeValues.INSTANCE.colors(restartComposer, ThemeValues.DEFAULT_CHANGED),
                    ColorResolver.resolve(AppColors.tint_primary, restartComposer, 0), 0L,
                    ColorResolver.resolve(AppColors.tint_tertiary, restartComposer, 0), 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L,
                    0L, false, 8186, null);
            // Effectively final copies, because the content lambda captures them and Java lambdas
            // cannot capture reassigned locals.
            Action actionValue = resolvedAction;
            boolean isErrorValue = isError;
            int imeActionValue = resolvedImeAction;
            Integer labelValue = currentLabel;
            boolean singleLineValue = resolvedSingleLine;
            int maxLengthValue = resolvedMaxLength;
            String supportingTextValue = resolvedSupportingText;
            Modifier modifierValue = currentModifier;
            Integer placeholderValue = currentPlaceholder;
            int keyboardTypeValue = keyboardType;
            boolean readOnlyValue = readOnly;
            // The content runs as a composable lambda inside the theme, so the field and the
            // supporting text pick up the overridden colors.
            MaterialThemeKt.ʻ(themeColors, null, null,
                    ComposableLambdas.create(restartComposer, 323552406, true,
                    (Action2) (given0, given1) -> BaseTextEditContent(isErrorValue, text, modifierValue,
                    placeholderValue, supportingTextValue, keyboardTypeValue, imeActionValue, actionValue,
                    readOnlyValue, maxLengthValue, singleLineValue, labelValue, (Composer) given0,
                    (Integer) given1)), restartComposer, 3072, 6);
            if (ComposerKt.ˊˊ()) {
                ComposerKt.ٴٴ();
            }
            // Writes the resolved values back so the restart lambda sees the same values the
            // content was composed with.
            currentLabel = labelValue;
            actionResult = actionValue;
            maxLength = maxLengthValue;
            singleLine = singleLineValue;
            supportingTextResult = supportingTextValue;
            imeAction = imeActionValue;
            isError = isErrorValue;
        }
        // A restart scope exists only when this call can be recomposed on its own. The lambda
        // stored in it re-runs the whole call with the caller's original changed and defaults
        // words, not the dirty ones.
        RestartScope restartScope = restartComposer.ˏ();
        if (restartScope != null) {
            Modifier modifierArg = currentModifier;
            Integer labelArg = currentLabel;
            Integer placeholderArg = currentPlaceholder;
            boolean isErrorArg = isError;
            int keyboardTypeArg = keyboardType;
            TextTransformation transformationArg = transformation;
            boolean readOnlyArg = readOnly;
            int imeActionArg = imeAction;
            boolean singleLineArg = singleLine;
            String supportingTextArg = supportingTextResult;
            int maxLengthArg = maxLength;
            Action actionArg = actionResult;
            restartScope.updateScope((given0, given1) -> BaseTextEditEntry(modifierArg, labelArg, text,
                    placeholderArg, isErrorArg, keyboardTypeArg, transformationArg, readOnlyArg, imeActionArg,
                    singleLineArg, supportingTextArg, maxLengthArg, actionArg, changed, changed1, defaults,
                    (Composer) given0, (Integer) given1));
        }
    }

    /**
     * Body of the default onAction, which does nothing.
     */
    public static final UnitValue noAction() {
        return UnitValue.INSTANCE;
    }

    /**
     * Composable body of the themed lambda. It skips when its changed word reports 2 in the low
     * two bits and the composer allows skipping, and otherwise it emits the column, box, field,
     * icon and supporting line.
     */
    public static final UnitValue BaseTextEditContent(boolean isError, StateHolder text, Modifier modifier,
            Integer placeholder, String supportingText, int keyboardType, int imeAction, Action onAction,
            boolean readOnly, int maxLength, boolean singleLine, Integer label, Composer composer, int changed) {
        Integer noChanges = 0;
        if ((changed & 3) == 2 && composer.ˋ()) {
            composer.ˆˆ();
        } else {
            if (ComposerKt.ˊˊ()) {
                ComposerKt.ﹶﹶ(323552406, changed, -1,
                        "ru.belrolia.radioSp21.compose.edittext.BaseTextEdit.<anonymous> (TextEditBase.kt:67)");
            }
            // The focus controller comes from a composition local and is used by the back handler
            // and by both keyboard actions.
            FocusController localKeyboardController = (FocusController) composer.ˉˉ(CompositionLocalsKt.ˆ());
            // The error state is shown only for non-empty text. For example, isError true with ""
            // shows no error styling and no error message, while "a" shows both.
            boolean showSupportingText = isError && ((CharSequence) text.getValue()).length() > 0;
            // The reveal flag starts false and is kept by the composer for the life of this call,
            // so it is not saved across recreation.
            composer.ﾞﾞ(1849434622);
            Object rememberedPassword = composer.ᐧᐧ();
            Composer.Companion composerCompanion = Composer.ʻ;
            if (rememberedPassword == composerCompanion.ʻ()) {
                rememberedPassword = StateFactory.mutableStateDefault(Boolean.FALSE, null, 2, null);
                composer.ᵎ(rememberedPassword);
            }
            StateHolder passwordVisible = (StateHolder) rememberedPassword;
            composer.ˑˑ();
            Object[] inputs = new Object[0];
            composer.ﾞﾞ(1849434622);
            Object rememberedInit = composer.ᐧᐧ();
            if (rememberedInit == composerCompanion.ʻ()) {
                rememberedInit = (Action) () -> createFocusedState();
                composer.ᵎ(rememberedInit);
            }
            Action init = (Action) rememberedInit;
            composer.ˑˑ();
            // The focus flag is created through the saveable remember with no inputs, so it
            // survives state restoration and is not reset by argument changes. Its initializer
            // lambda is itself kept so it is built only once.
            StateHolder wasFocusedLast = (StateHolder) RememberSaveableKt.ʼ(inputs, null, null, init, composer, 0, 6);
            KeyboardController softwareKeyboardController = LocalSoftwareKeyboardController.ʻ.ʼ(composer,
                    LocalSoftwareKeyboardController.ʽ);
            boolean wasFocusedLastValue = (Boolean) wasFocusedLast.getValue();
            composer.ﾞﾞ(-1633490746);
            // The hide lambda is rebuilt only when either controller changes, and in any case on
            // first composition.
            boolean invalidHide = composer.ʻʻ(localKeyboardController) | composer.ᵔᵔ(softwareKeyboardController);
            Object rememberedHide = composer.ᐧᐧ();
            if (invalidHide || rememberedHide == composerCompanion.ʻ()) {
                rememberedHide = (Action) () -> hideKeyboard(localKeyboardController, softwareKeyboardController);
                composer.ᵎ(rememberedHide);
            }
            Action hideKeyboard = (Action) rememberedHide;
            composer.ˑˑ();
            // Back presses are caught only while the field last reported focus; they then clear
            // focus and hide the soft keyboard instead of going back.
            BackHandlerKt.ʻ(wasFocusedLastValue, hideKeyboard, composer, 0, 0);
            // The settings horizontal padding goes on the outer column, so it indents both the
            // field and the supporting line.
            Modifier textFieldModifier = PaddingKt.ˋ(modifier,
                    DimenResolver.resolve(AppDimens.settings_horizontal_padding, composer, 0), 0.0F, 2, null);
            composer.ﾞﾞ(-483455358);
            Arrangement.Vertical verticalArrangement = Arrangement.ʻ.ˆ();
            LayoutAlignment.Companion alignment = LayoutAlignment.Companion;
            // Top arrangement with start alignment, so the field and the supporting line stack
            // from the top and line up on the start edge.
            MeasurePolicyValue columnMeasurePolicy = ColumnKt.ʻ(verticalArrangement, alignment.start(), composer, 0);
            composer.ﾞﾞ(-1323940314);
            DensityValue localDensity = (DensityValue) composer.ˉˉ(CompositionLocalsKt.ʿ());
            LayoutDirection localLayoutDirection = (LayoutDirection) composer.ˉˉ(CompositionLocalsKt.ˋ());
            ViewConfig localViewConfiguration = (ViewConfig) composer.ˉˉ(CompositionLocalsKt.י());
            ComposeUiNode.Companion node = ComposeUiNode.ʽ;
            Action factory = node.ʻ();
            Action3 materializer = LayoutKt.ʼ(textFieldModifier);
            // Emits the column node. The applier is checked, then a node is created on first
            // composition or reused afterwards, and then the measure policy, density, layout
            // direction and view configuration are set before the modifier is materialized. Every
            // group opened here must be closed in reverse order after the supporting text.
            if (composer.ˎ() == null) {
                ApplierChecks.invalidApplier();
            }
            composer.ʿʿ();
            if (composer.ˈ()) {
                composer.ᵔ(factory);
            } else {
                composer.ᐧ();
            }
            composer.ʾʾ();
            Composer columnUpdater = Updater.ʻ(composer);
            Updater.ʽ(columnUpdater, columnMeasurePolicy, node.ʾ());
            Updater.ʽ(columnUpdater, localDensity, node.ʼ());
            Updater.ʽ(columnUpdater, localLayoutDirection, node.ʽ());
            Updater.ʽ(columnUpdater, localViewConfiguration, node.ˆ());
            composer.ʽ();
            materializer.invoke(SkippableUpdates.box(SkippableUpdates.create(composer)), composer, noChanges);
            composer.ﾞﾞ(2058660585);
            ColumnScopeInstance columnScope = ColumnScopeInstance.ʻ;
            composer.ﾞﾞ(733328855);
            Modifier.Companion emptyModifier = Modifier.ʼ;
            // The inner box lets the visibility icon overlay the field's end edge instead of
            // taking its own row.
            MeasurePolicyValue boxMeasurePolicy = BoxKt.ˉ(alignment.topStart(), false, composer, 0);
            composer.ﾞﾞ(-1323940314);
            DensityValue boxDensity = (DensityValue) composer.ˉˉ(CompositionLocalsKt.ʿ());
            LayoutDirection boxLayoutDirection = (LayoutDirection) composer.ˉˉ(CompositionLocalsKt.ˋ());
            ViewConfig boxViewConfiguration = (ViewConfig) composer.ˉˉ(CompositionLocalsKt.י());
            Action boxFactory = node.ʻ();
            Action3 boxMaterializer = LayoutKt.ʼ(emptyModifier);
            if (composer.ˎ() == null) {
                ApplierChecks.invalidApplier();
            }
            composer.ʿʿ();
            if (composer.ˈ()) {
                composer.ᵔ(boxFactory);
            } else {
                composer.ᐧ();
            }
            composer.ʾʾ();
            Composer boxUpdater = Updater.ʻ(composer);
            Updater.ʽ(boxUpdater, boxMeasurePolicy, node.ʾ());
            Updater.ʽ(boxUpdater, boxDensity, node.ʼ());
            Updater.ʽ(boxUpdater, boxLayoutDirection, node.ʽ());
            Updater.ʽ(boxUpdater, boxViewConfiguration, node.ˆ());
            composer.ʽ();
            boxMaterializer.invoke(SkippableUpdates.box(SkippableUpdates.create(composer)), composer, noChanges);
            composer.ﾞﾞ(2058660585);
            BoxLayoutScope boxScope = BoxScopeInstance.ʻ;
            // Field colors with a transparent background and primary tint for the cursor and
            // focused parts; the remaining colors use their defaults.
            FieldColors colors = TextFieldDefaults.ʻ.ˆ(0L, 0L, ColorValue.Companion.transparent(),
                    ColorResolver.resolve(AppColors.tint_primary, composer, 0), 0L,
                    ColorResolver.resolve(AppColors.tint_primary, composer, 0),
                    ColorResolver.resolve(AppColors.stroke_secondary, composer, 0), 0L, 0L, 0L, 0L, 0L, 0L,
                    0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, composer, 384, 0, 48, 2097043);
            KeyboardOptions defaultOptions = KeyboardOptions.ʿ.ʻ();
            // Copies the default keyboard options, setting only the keyboard type and IME action,
            // so capitalization and autocorrect keep their defaults.
            KeyboardOptions keyboardOptions = KeyboardOptions.ʽ(defaultOptions, 0, false, keyboardType,
                    imeAction, 3, null);
            composer.ﾞﾞ(-1633490746);
            // Done clears focus before running onAction. The lambda is rebuilt only when the focus
            // controller or onAction changes.
            boolean invalidDone = composer.ʻʻ(localKeyboardController) | composer.ᵔᵔ(onAction);
            Object rememberedDone = composer.ᐧᐧ();
            if (invalidDone || rememberedDone == composerCompanion.ʻ()) {
                rememberedDone = (Action1) scope -> onKeyboardDone(localKeyboardController, onAction,
                        (KeyboardActionContext) scope);
                composer.ᵎ(rememberedDone);
            }
            Action1 finalOnKeyboardDoneCallback = (Action1) rememberedDone;
            composer.ˑˑ();
            composer.ﾞﾞ(-1633490746);
            // Next runs onAction before moving focus, which is the reverse of Done, so onAction
            // still sees this field as focused.
            boolean invalidNext = composer.ᵔᵔ(onAction) | composer.ʻʻ(localKeyboardController);
            Object rememberedNext = composer.ᐧᐧ();
            if (invalidNext || rememberedNext == composerCompanion.ʻ()) {
                rememberedNext = (Action1) scope -> onKeyboardNext(onAction, localKeyboardController,
                        (KeyboardActionContext) scope);
                composer.ᵎ(rememberedNext);
            }
            Action1 finalOnKeyboardNextCallback = (Action1) rememberedNext;
            composer.ˑˑ();
            // Only the Done and Next slots are filled; the bitmask marks the other action slots as
            // defaulted.
            KeyboardActions keyboardActions = new KeyboardActions(finalOnKeyboardDoneCallback, null,
                    finalOnKeyboardNextCallback, null, null, null, 58, null);
            // A read-only field is also disabled, so it takes no focus or input and its
            // focus-driven back handler never turns on.
            boolean enabled = !readOnly;
            ReaderApp app = ReaderApp.getInstance();
            ComposeFontStyle style = ComposeFontStyle.Paragraph1Reg;
            TextStyleValue textStyle = TextStyles.create(app, FontStyles.resolve(style, composer, 6), style,
                    AppColors.label_primary, composer, 384);
            // The field shows the state's current value; edits reach it only through the
            // length-limit callback.
            String textToDisplay = (String) text.getValue();
            composer.ﾞﾞ(5004770);
            boolean invalidFocus = composer.ᵔᵔ(wasFocusedLast);
            Object rememberedFocus = composer.ᐧᐧ();
            if (invalidFocus || rememberedFocus == composerCompanion.ʻ()) {
                // The focus callback is keyed on the saved focus state, so it always writes to the
                // state instance the back handler reads.
                rememberedFocus = (Action1) focus -> updateFocus(wasFocusedLast, (FocusStateInfo) focus);
                composer.ᵎ(rememberedFocus);
            }
            Action1 onFocusChanged = (Action1) rememberedFocus;
            composer.ˑˑ();
            // Focus changes are tracked on the field's own modifier so the back handler knows when
            // the field holds focus.
            Modifier focusModifier = FocusChangedModifierKt.ʻ(emptyModifier, onFocusChanged);
            // The mask applies only when the keyboard type equals the one tested for the icon
            // below and the reveal flag is false; every other type is shown as typed.
            TextTransformation awesomeTransformation = !((Boolean) passwordVisible.getValue()).booleanValue()
                    && KeyboardType.ˎ(keyboardType, KeyboardType.ʻ.ˆ())
                    ? new PasswordMask('\0', 1, null) : TextTransformation.Companion.none();
            composer.ﾞﾞ(-1633490746);
            // The change callback is keyed on maxLength and the text state, so a new limit takes
            // effect on the next edit.
            boolean invalidLimit = composer.ʾ(maxLength) | composer.ᵔᵔ(text);
            Object rememberedLimit = composer.ᐧᐧ();
            if (invalidLimit || rememberedLimit == composerCompanion.ʻ()) {
                rememberedLimit = (Action1) value -> updateLimitedText(maxLength, text, (String) value);
                composer.ᵎ(rememberedLimit);
            }
            Action1 onValueChange = (Action1) rememberedLimit;
            composer.ˑˑ();
            // The label lambda is rebuilt as a composable, while the placeholder slot takes a
            // shared lambda. The isError slot gets showSupportingText, which keeps the empty-text
            // rule above.
            TextFieldKt.ʻ(textToDisplay, onValueChange, focusModifier, enabled, readOnly, textStyle,
                    ComposableLambdas.create(composer, 1653817070, true,
                    (Action2) (given0, given1) -> LabelText(label, (Composer) given0, (Integer) given1)),
                    SharedLambdas.INSTANCE.placeholderLambda(), null, null, showSupportingText,
                    awesomeTransformation, keyboardOptions, keyboardActions, singleLine, 0, null, null, colors,
                    composer, 14155776, 0, 230144);
            // The reveal icon appears only for the masked keyboard type and only once some text is
            // entered, so an empty field shows no icon.
            if (KeyboardType.ˎ(keyboardType, KeyboardType.ʻ.ˆ())
                    && ((CharSequence) text.getValue()).length() > 0) {
                composer.ﾞﾞ(1163093640);
                // The icon is aligned to the center end of the box, on top of the field's trailing
                // area.
                Modifier iconModifier = boxScope.align(emptyModifier, alignment.centerEnd());
                composer.ﾞﾞ(5004770);
                Object rememberedTouch = composer.ᐧᐧ();
                if (rememberedTouch == composerCompanion.ʻ()) {
                    // The touch callback has no keys because the reveal state never changes for
                    // this call.
                    rememberedTouch = (Action1) event -> onTouchToggle(passwordVisible, (MotionEvent) event);
                    composer.ᵎ(rememberedTouch);
                }
                Action1 onTouch = (Action1) rememberedTouch;
                composer.ˑˑ();
                Modifier togglePasswordIconMod = PointerInteropFilter_androidKt.ʽ(iconModifier, null, onTouch, 1,
                        null);
                IconViews.icon(AppDrawables.pass_visibility, togglePasswordIconMod, composer, 0, 0);
            } else {
                composer.ﾞﾞ(1156655312);
            }
            // Closes the box's groups and node, then the column-scope group, in reverse order of
            // opening; the supporting line that follows still lies inside the column.
            composer.ˑˑ();
            composer.ˑˑ();
            composer.ᵢ();
            composer.ˑˑ();
            composer.ˑˑ();
            // The supporting line gets only a 16 dp start inset; the bitmask leaves the other
            // sides at zero.
            Modifier supportingTextModifier = PaddingKt.ˏ(emptyModifier, DpValues.dp(16), 0.0F, 0.0F, 0.0F, 14,
                    null);
            int textAlign = TextAlignValue.Companion.start();
            String supportingTextValue;
            // Picks the message. When an error is shown and a placeholder resource exists, that
            // string is used; otherwise a non-blank supportingText is used; otherwise "". For
            // example, isError true, text "ab", placeholder set and supportingText "hint" gives
            // the placeholder string.
            if (showSupportingText && placeholder != null) {
                composer.ﾞﾞ(319354985);
                supportingTextValue = StringResolver.resolve(placeholder, composer, 0);
                composer.ˑˑ();
            } else if (supportingText != null && !TextChecks.isBlank(supportingText)) {
                composer.ﾞﾞ(319358195);
                composer.ˑˑ();
                supportingTextValue = supportingText;
            } else {
                composer.ﾞﾞ(1310198066);
                composer.ˑˑ();
                supportingTextValue = "";
            }
            TextStyleValue supportingStyle;
            // Color follows supportingText, not the chosen message. With supportingText present,
            // an error uses the tertiary tint and no error uses the primary tint. Without it, even
            // a placeholder-based error message uses the secondary font color.
            if (supportingText != null && !TextChecks.isBlank(supportingText)) {
                composer.ﾞﾞ(319362513);
                supportingStyle = TextStyles.create(ReaderApp.getInstance(), FontStyles.resolve(style, composer, 6),
                        ComposeFontStyle.Paragraph3Reg, isError ? AppColors.tint_tertiary : AppColors.tint_primary,
                        composer, 384);
                composer.ˑˑ();
            } else {
                composer.ﾞﾞ(319376161);
                supportingStyle = TextStyles.create(ReaderApp.getInstance(), FontStyles.resolve(style, composer, 6),
                        ComposeFontStyle.Paragraph3Reg, AppColors.secondary_font, composer, 384);
                composer.ˑˑ();
            }
            // The empty string is still laid out, so the line keeps its space below the field even
            // when there is no message.
            TextKt.ʼ(supportingTextValue, supportingTextModifier, 0L, 0L, null, null, null, 0L, null,
                    TextAlignValue.box(textAlign), 0L, 0, false, 0, null, supportingStyle, composer, 48, 0, 32252);
            // Closes the column's groups and node, matching the opening calls before the column
            // was emitted.
            composer.ˑˑ();
            composer.ᵢ();
            composer.ˑˑ();
            composer.ˑˑ();
            if (ComposerKt.ˊˊ()) {
                ComposerKt.ٴٴ();
            }
        }
        return UnitValue.INSTANCE;
    }

    /**
     * Initial value for the saved focus flag: false until the field first reports focus.
     */
    public static final StateHolder createFocusedState() {
        return StateFactory.mutableStateDefault(Boolean.FALSE, null, 2, null);
    }

    /**
     * Focus is cleared with the force flag set, and the keyboard is hidden only when a soft
     * keyboard controller is present in this composition.
     */
    public static final UnitValue hideKeyboard(FocusController focusController, KeyboardController keyboardController) {
        focusController.clearFocus(true);
        if (keyboardController != null) {
            keyboardController.hide();
        }
        return UnitValue.INSTANCE;
    }

    /**
     * Clears focus through the default-argument form, then runs the caller's action.
     */
    public static final UnitValue onKeyboardDone(FocusController focusController, Action onAction,
            KeyboardActionContext scope) {
        ParamChecks.checkNotNull(scope, "$this$KeyboardActions");
        FocusController.clearFocusDefault(focusController, false, 1, null);
        onAction.invoke();
        return UnitValue.INSTANCE;
    }

    /**
     * Runs the caller's action, then asks the focus controller to move focus in the direction
     * taken from FocusDirection.
     */
    public static final UnitValue onKeyboardNext(Action onAction, FocusController focusController,
            KeyboardActionContext scope) {
        ParamChecks.checkNotNull(scope, "$this$KeyboardActions");
        onAction.invoke();
        focusController.moveFocus(FocusDirection.ʼ.ʻ());
        return UnitValue.INSTANCE;
    }

    /**
     * Mirrors each focus event into the saved state, which enables or disables the back handler
     * above.
     */
    public static final UnitValue updateFocus(StateHolder focusedState, FocusStateInfo it) {
        ParamChecks.checkNotNull(it, "it");
        focusedState.setValue(it.isFocused());
        it.isFocused();
        return UnitValue.INSTANCE;
    }

    /**
     * An edit that would exceed the limit is dropped whole, not cut to size. For example, with
     * maxLength 5, pasting "abcdefg" leaves the old text; with 0 every edit is kept.
     */
    public static final UnitValue updateLimitedText(int maxLength, StateHolder text, String it) {
        ParamChecks.checkNotNull(it, "it");
        if (maxLength == 0 || it.length() <= maxLength) {
            text.setValue(it);
        }
        return UnitValue.INSTANCE;
    }

    /**
     * Label composable. A null label resource gives an empty label instead of omitting it, and the
     * label is drawn in the secondary font color.
     */
    public static final UnitValue LabelText(Integer label, Composer composer, int changed) {
        if ((changed & 3) == 2 && composer.ˋ()) {
            composer.ˆˆ();
        } else {
            if (ComposerKt.ˊˊ()) {
                ComposerKt.ﹶﹶ(1653817070, changed, -1,
                        "ru.belrolia.radioSp21.compose.edittext.BaseTextEdit.<anonymous>.<anonymous>.<anonymous>.<anonymous> (TextEditBase.kt:127)");
            }
            String resolved;
            if (label == null) {
                composer.ﾞﾞ(1294559284);
                composer.ˑˑ();
                resolved = null;
            } else {
                composer.ﾞﾞ(1294559285);
                resolved = StringResolver.resolve(label.intValue(), composer, 0);
                composer.ˑˑ();
            }
            String labelText = resolved == null ? "" : resolved;
            long color = ColorResolver.resolve(AppColors.secondary_font, composer, 0);
            ReaderApp app = ReaderApp.getInstance();
            ComposeFontStyle style = ComposeFontStyle.Paragraph1Reg;
            TextKt.ʼ(labelText, null, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null,
                    TextStyles.create(app, FontStyles.resolve(style, composer, 6), style, AppColors.secondary_font,
                    composer, 384), composer, 0, 0, 32762);
            if (ComposerKt.ˊˊ()) {
                ComposerKt.ٴٴ();
            }
        }
        return UnitValue.INSTANCE;
    }

    /**
     * Press-to-reveal: down and pointer-down (0, 5) show the text, while up and pointer-up (1, 6)
     * mask it again. Other actions leave the flag as it is, and true is always returned, so the
     * icon consumes every event.
     */
    public static final boolean onTouchToggle(StateHolder pressedState, MotionEvent motionEvent) {
        ParamChecks.checkNotNull(motionEvent, "it");
        switch (motionEvent.getAction()) {
            case 0:
            case 5:
                pressedState.setValue(Boolean.TRUE);
                break;
            case 1:
            case 6:
                pressedState.setValue(Boolean.FALSE);
                break;
        }
        return true;
    }

    /**
     * Restart entry used by the recomposition scope. It ignores its own force argument and calls
     * BaseTextEdit again with bit 0 added to the first changed word, both words passed through
     * ChangedFlags.update, and the original defaults word.
     */
    public static final UnitValue BaseTextEditEntry(Modifier modifier, Integer label, StateHolder text,
            Integer placeholder, boolean isError, int keyboardType, TextTransformation visualTransformation,
            boolean readOnly, int imeAction, boolean singleLine, String supportingText, int maxLength,
            Action onAction, int changed, int changed1, int defaults, Composer composer, int force) {
        BaseTextEdit(modifier, label, text, placeholder, isError, keyboardType, visualTransformation, readOnly,
                imeAction, singleLine, supportingText, maxLength, onAction, composer,
                ChangedFlags.update(changed | 1), ChangedFlags.update(changed1), defaults);
        return UnitValue.INSTANCE;
    }
}
