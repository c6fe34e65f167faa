package com;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.material.AppBarKt;
import androidx.compose.material.IconButtonKt;
import androidx.compose.material.IconKt;
import androidx.compose.material.ScaffoldKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

/**
 * Composable pieces of the "no article found" screen: a scaffold whose top bar has only a back
 * button and whose body shows NoArticleFoundView.
 */
public final class NoArticleFoundComposables {
    public static final NoArticleFoundComposables INSTANCE = new NoArticleFoundComposables();
    /**
     * The key passed to lambdaInstance matches the id given to traceEventStart in the target
     * method; keep each pair equal when editing.
     */
    public static Callback2 emptyLambda = ComposableLambdas.lambdaInstance(494823240, false,
            (Callback2) (lambdaComposer, lambdaChanged) -> NoArticleFoundComposables.emptyContent((Composer) lambdaComposer, (Integer) lambdaChanged));
    public static Callback2 arrowBackLambda = ComposableLambdas.lambdaInstance(-564385050, false,
            (Callback2) (lambdaComposer, lambdaChanged) -> NoArticleFoundComposables.arrowBackIcon((Composer) lambdaComposer, (Integer) lambdaChanged));
    public static Callback2 scaffoldLambda = ComposableLambdas.lambdaInstance(-732148951, false,
            (Callback2) (lambdaComposer, lambdaChanged) -> NoArticleFoundComposables.scaffoldContent((Composer) lambdaComposer, (Integer) lambdaChanged));

    public static final UnitResult arrowBackIcon(Composer composer, int changed) {
        // A value of 2 in the low two bits marks the arguments as unchanged, so only then may the
        // body be skipped.
        if ((changed & 3) == 2 && composer.ˋ()) {
            composer.ˆˆ();
        } else {
            if (ComposerKt.ˊˊ()) {
                ComposerKt.traceEventStart(-564385050, changed, -1, "ru.belrolia.radioSp21.obsolete.search.ComposableSingletons$NoArticleFoundActivityKt.lambda$-564385050.<anonymous> (NoArticleFoundActivity.kt:49)");
            }
            IconKt.ʼ(ArrowBackIcon.get(FilledIcons.INSTANCE), "ArrowBack", null, 0L, composer, 48, 12);
            if (ComposerKt.ˊˊ()) {
                ComposerKt.ٴٴ();
            }
        }
        return UnitResult.INSTANCE;
    }

    public static final UnitResult emptyContent(Composer composer, int changed) {
        // Draws nothing; it fills the top bar's title slot so the bar shows no title.
        if ((changed & 3) == 2 && composer.ˋ()) {
            composer.ˆˆ();
        } else {
            if (ComposerKt.ˊˊ()) {
                ComposerKt.traceEventStart(494823240, changed, -1, "ru.belrolia.radioSp21.obsolete.search.ComposableSingletons$NoArticleFoundActivityKt.lambda$494823240.<anonymous> (NoArticleFoundActivity.kt:46)");
            }
            if (ComposerKt.ˊˊ()) {
                ComposerKt.ٴٴ();
            }
        }
        return UnitResult.INSTANCE;
    }

    public final Callback2 getScaffoldLambda() {
        return scaffoldLambda;
    }

    public static final UnitResult scaffoldContent(Composer composer, int changed) {
        if ((changed & 3) == 2 && composer.ˋ()) {
            composer.ˆˆ();
        } else {
            if (ComposerKt.ˊˊ()) {
                ComposerKt.traceEventStart(-732148951, changed, -1, "ru.belrolia.radioSp21.obsolete.search.ComposableSingletons$NoArticleFoundActivityKt.lambda$-732148951.<anonymous> (NoArticleFoundActivity.kt:40)");
            }
            // The Context comes from the composition, and both the top bar and the body capture
            // it.
            Context context = (Context) composer.ˉˉ(AndroidCompositionLocals_androidKt.ˈ());
            ScaffoldKt.ʻ(null, null, ComposableLambdas.rememberLambda(composer, 1575546756, true,
                    (Callback2) (lambdaComposer, lambdaChanged) -> topAppBarContent(context, (Composer) lambdaComposer, (Integer) lambdaChanged)),
                    null, null, null, 0, false, null, false, null, 0.0f, 0L, 0L, 0L, 0L, 0L,
                    ComposableLambdas.rememberLambda(composer, -28740309, true,
                    (Callback3) (padding, lambdaComposer, lambdaChanged) -> innerContent(context, (PaddingInsets) padding, (Composer) lambdaComposer, (Integer) lambdaChanged)),
                    composer, 384, 12582912, 131067);
            if (ComposerKt.ˊˊ()) {
                ComposerKt.ٴٴ();
            }
        }
        return UnitResult.INSTANCE;
    }

    public static final UnitResult innerContent(Context context, PaddingInsets innerPadding, Composer composer, int changed) {
        String stringExtra;
        NullChecks.checkParameterNotNull(innerPadding, "innerPadding");
        // innerPadding's state is not yet known, so the composer is asked: 4 marks it changed, 2
        // marks it the same.
        if ((changed & 6) == 0) {
            changed |= composer.ᵔᵔ(innerPadding) ? 4 : 2;
        }
        // Under mask 19, the value 18 means innerPadding is unchanged and nothing forces a rerun,
        // so only then is the body skipped.
        if ((changed & 19) == 18 && composer.ˋ()) {
            composer.ˆˆ();
        } else {
            if (ComposerKt.ˊˊ()) {
                ComposerKt.traceEventStart(-28740309, changed, -1, "ru.belrolia.radioSp21.obsolete.search.ComposableSingletons$NoArticleFoundActivityKt.lambda$-732148951.<anonymous>.<anonymous> (NoArticleFoundActivity.kt:58)");
            }
            Activity activity = ContextUtils.findActivity(context);
            Intent intent;
            // With no enclosing activity or no intent, a null url is passed on to
            // NoArticleFoundView.
            if (activity != null && (intent = activity.getIntent()) != null) {
                stringExtra = intent.getStringExtra("url");
            } else {
                stringExtra = null;
            }
            Modifier modifier = PaddingKt.padding(Modifier.ʼ, innerPadding);
            // The link callback is cached in the composition. It is rebuilt only when context
            // differs or the slot holds the empty marker, so the view does not receive a new
            // lambda on every recomposition.
            composer.ﾞﾞ(5004770);
            boolean changedContext = composer.ʻʻ(context);
            Object value = composer.ᐧᐧ();
            if (changedContext || value == Composer.ʻ.ʻ()) {
                Callback1 onLink = url -> openUrl(context, (String) url);
                composer.ᵎ(onLink);
                value = onLink;
            }
            composer.ˑˑ();
            NoArticleFoundView.render(stringExtra, modifier, (Callback1) value, composer, 0, 0);
            if (ComposerKt.ˊˊ()) {
                ComposerKt.ٴٴ();
            }
        }
        return UnitResult.INSTANCE;
    }

    public static final UnitResult topAppBarContent(Context context, Composer composer, int changed) {
        if ((changed & 3) == 2 && composer.ˋ()) {
            composer.ˆˆ();
        } else {
            if (ComposerKt.ˊˊ()) {
                ComposerKt.traceEventStart(1575546756, changed, -1, "ru.belrolia.radioSp21.obsolete.search.ComposableSingletons$NoArticleFoundActivityKt.lambda$-732148951.<anonymous>.<anonymous> (NoArticleFoundActivity.kt:43)");
            }
            long background = ResourceColors.colorOf(ColorIds.bg_secondary, composer, 0);
            long content = ResourceColors.colorOf(ColorIds.label_primary, composer, 0);
            // The first slot gets emptyLambda, so the bar has no title. Its colors come from
            // resource colors rather than theme defaults.
            AppBarKt.ʼ(emptyLambda, null, ComposableLambdas.rememberLambda(composer, -169169078, true,
                    (Callback2) (lambdaComposer, lambdaChanged) -> backButtonContent(context, (Composer) lambdaComposer, (Integer) lambdaChanged)),
                    null, background, content, 0.0f, composer, 390, 74);
            if (ComposerKt.ˊˊ()) {
                ComposerKt.ٴٴ();
            }
        }
        return UnitResult.INSTANCE;
    }

    public static final UnitResult backButtonContent(final Context context, Composer composer, int changed) {
        if ((changed & 3) == 2 && composer.ˋ()) {
            composer.ˆˆ();
        } else {
            if (ComposerKt.ˊˊ()) {
                ComposerKt.traceEventStart(-169169078, changed, -1, "ru.belrolia.radioSp21.obsolete.search.ComposableSingletons$NoArticleFoundActivityKt.lambda$-732148951.<anonymous>.<anonymous>.<anonymous> (NoArticleFoundActivity.kt:48)");
            }
            // Same caching as in innerContent: the click callback is rebuilt only when context
            // changes.
            composer.ﾞﾞ(5004770);
            boolean changedContext = composer.ʻʻ(context);
            Object value = composer.ᐧᐧ();
            if (changedContext || value == Composer.ʻ.ʻ()) {
                Callback0 onClick = () -> finishActivity(context);
                composer.ᵎ(onClick);
                value = onClick;
            }
            composer.ˑˑ();
            IconButtonKt.IconButton((Callback0) value, null, false, null, arrowBackLambda, composer, 24576, 14);
            if (ComposerKt.ˊˊ()) {
                ComposerKt.ٴٴ();
            }
        }
        return UnitResult.INSTANCE;
    }

    /**
     * This does nothing when the context is not inside an activity.
     */
    public static final UnitResult finishActivity(Context context) {
        Activity activity = ContextUtils.findActivity(context);
        if (activity != null) {
            activity.finish();
        }
        return UnitResult.INSTANCE;
    }

    public static final UnitResult openUrl(Context context, String url) {
        // url must be non-null; "it" names the parameter in the failure message.
        NullChecks.checkParameterNotNull(url, "it");
        LinkOpener.open(context, url);
        return UnitResult.INSTANCE;
    }
}
