/*
 * Compose content for a screen made of a scaffold with a top bar and a body. scaffoldLambda reads
 * the local Context and hands scaffold a top bar lambda and a body lambda, both capturing that
 * Context. The top bar holds a back button that finishes the activity behind the Context. The body
 * renders NoArticleFoundView with the intent's "url" extra and a callback that opens a URL. Each
 * composable body skips when its changed flags and the composer allow it; otherwise it runs
 * between optional trace events keyed like its lambda, and remembers its callbacks so they are
 * rebuilt only when the Context instance changes.
 */
package com;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.ArrowBackKt;
import androidx.compose.material.IconButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import com.dordeza.sputnik.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import ru.belrolia.radioSp21.obsolete.search.NoArticleFoundView;

public final class NoArticleFoundComposables {
    /**
     * Singleton used to reach getScaffoldLambda; the lambdas themselves are static.
     */
    public static final NoArticleFoundComposables INSTANCE = new NoArticleFoundComposables();
    /**
     * Composable lambdas are built once at class load, and each key matches the key its body
     * passes to traceEventStart.
     */
    public static Function2 emptyLambda = ComposableLambdaKt.composableLambdaInstance(494823240, false,
            (Function2) (lambdaComposer, lambdaChanged) -> NoArticleFoundComposables.emptyContent((Composer) lambdaComposer, (Integer) lambdaChanged));
    /**
     * Content of the back button: the filled arrow-back icon.
     */
    public static Function2 arrowBackLambda = ComposableLambdaKt.composableLambdaInstance(-564385050, false,
            (Function2) (lambdaComposer, lambdaChanged) -> NoArticleFoundComposables.arrowBackIcon((Composer) lambdaComposer, (Integer) lambdaChanged));
    public static Function2 scaffoldLambda = ComposableLambdaKt.composableLambdaInstance(-732148951, false,
            (Function2) (lambdaComposer, lambdaChanged) -> NoArticleFoundComposables.scaffoldContent((Composer) lambdaComposer, (Integer) lambdaChanged));

    public static final Unit arrowBackIcon(Composer composer, int changed) {
        // Skips when the changed flags report no change and the composer is skipping, so
        // recomposition reuses the previous output.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-564385050, changed, -1, "ru.belrolia.radioSp21.obsolete.search.ComposableSingletons$NoArticleFoundActivityKt.lambda$-564385050.<anonymous> (NoArticleFoundActivity.kt:49)");
            }
            ComposeJavaCalls.icon(ArrowBackKt.getArrowBack(Icons.Filled.INSTANCE), "ArrowBack", composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    public static final Unit emptyContent(Composer composer, int changed) {
        // Emits nothing in either branch; only the trace calls run.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(494823240, changed, -1, "ru.belrolia.radioSp21.obsolete.search.ComposableSingletons$NoArticleFoundActivityKt.lambda$494823240.<anonymous> (NoArticleFoundActivity.kt:46)");
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    public final Function2 getScaffoldLambda() {
        return scaffoldLambda;
    }

    public static final Unit scaffoldContent(Composer composer, int changed) {
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-732148951, changed, -1, "ru.belrolia.radioSp21.obsolete.search.ComposableSingletons$NoArticleFoundActivityKt.lambda$-732148951.<anonymous> (NoArticleFoundActivity.kt:40)");
            }
            // Read once per composition of the scaffold and captured by both slot lambdas, so they
            // use the Context this body composed with.
            Context context = (Context) composer.consume(AndroidCompositionLocals_androidKt.getLocalContext());
            // rememberComposableLambda reuses one lambda object per key across recompositions and
            // updates the block it runs.
            ComposeJavaCalls.scaffold((Function2) ComposableLambdaKt.rememberComposableLambda(1575546756, true,
                    (Function2) (lambdaComposer, lambdaChanged) -> topAppBarContent(context, (Composer) lambdaComposer, (Integer) lambdaChanged), composer, 54),
                    (Function3) ComposableLambdaKt.rememberComposableLambda(-28740309, true,
                    (Function3) (padding, lambdaComposer, lambdaChanged) -> innerContent(context, (PaddingValues) padding, (Composer) lambdaComposer, (Integer) lambdaChanged), composer, 54),
                    composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    public static final Unit innerContent(Context context, PaddingValues innerPadding, Composer composer, int changed) {
        String stringExtra;
        Intrinsics.checkNotNullParameter(innerPadding, "innerPadding");
        // When the caller leaves the padding's change state unknown, the composer is asked, and 4
        // is recorded for changed or 2 for unchanged.
        if ((changed & 6) == 0) {
            changed |= composer.changed(innerPadding) ? 4 : 2;
        }
        // Skips when the masked flags equal 18, which includes the padding's unchanged value 2,
        // and the composer allows skipping.
        if ((changed & 19) == 18 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-28740309, changed, -1, "ru.belrolia.radioSp21.obsolete.search.ComposableSingletons$NoArticleFoundActivityKt.lambda$-732148951.<anonymous>.<anonymous> (NoArticleFoundActivity.kt:58)");
            }
            // The URL comes from the activity reached through the Context; with no activity or no
            // intent it is null and is passed on as null.
            Activity activity = ActivityUtils.getActivity(context);
            Intent intent;
            if (activity != null && (intent = activity.getIntent()) != null) {
                stringExtra = intent.getStringExtra("url");
            } else {
                stringExtra = null;
            }
            // Pads the body by the values the scaffold supplies.
            Modifier modifier = PaddingKt.padding(Modifier.Companion, innerPadding);
            // The open-URL callback is kept in the composition slot and rebuilt only when the
            // Context instance changes or the slot is empty, so render receives the same function
            // object across recompositions.
            composer.startReplaceGroup(5004770);
            boolean changedContext = composer.changedInstance(context);
            Object value = composer.rememberedValue();
            if (changedContext || value == Composer.Companion.getEmpty()) {
                Function1 onLink = url -> openUrl(context, (String) url);
                composer.updateRememberedValue(onLink);
                value = onLink;
            }
            composer.endReplaceGroup();
            NoArticleFoundView.render(stringExtra, modifier, (Function1) value, composer, 0, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    public static final Unit topAppBarContent(Context context, Composer composer, int changed) {
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1575546756, changed, -1, "ru.belrolia.radioSp21.obsolete.search.ComposableSingletons$NoArticleFoundActivityKt.lambda$-732148951.<anonymous>.<anonymous> (NoArticleFoundActivity.kt:43)");
            }
            // Top bar colors come from resources, resolved in the current composition.
            long background = ColorResourcesKt.colorResource(R.color.bg_secondary, composer, 0);
            long content = ColorResourcesKt.colorResource(R.color.label_primary, composer, 0);
            // emptyLambda fills the first slot, so that slot shows nothing; the back button lambda
            // is remembered per key, like the scaffold slots.
            ComposeJavaCalls.topAppBar(emptyLambda, (Function2) ComposableLambdaKt.rememberComposableLambda(-169169078, true,
                    (Function2) (lambdaComposer, lambdaChanged) -> backButtonContent(context, (Composer) lambdaComposer, (Integer) lambdaChanged), composer, 54),
                    background, content, composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    public static final Unit backButtonContent(final Context context, Composer composer, int changed) {
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-169169078, changed, -1, "ru.belrolia.radioSp21.obsolete.search.ComposableSingletons$NoArticleFoundActivityKt.lambda$-732148951.<anonymous>.<anonymous>.<anonymous> (NoArticleFoundActivity.kt:48)");
            }
            // Same remember pattern as the body: the finish callback is rebuilt only when the
            // Context instance changes.
            composer.startReplaceGroup(5004770);
            boolean changedContext = composer.changedInstance(context);
            Object value = composer.rememberedValue();
            if (changedContext || value == Composer.Companion.getEmpty()) {
                Function0 onClick = () -> finishActivity(context);
                composer.updateRememberedValue(onClick);
                value = onClick;
            }
            composer.endReplaceGroup();
            // IconButton gets the remembered click callback and uses arrowBackLambda as its
            // content.
            IconButtonKt.IconButton((Function0) value, null, false, null, arrowBackLambda, composer, 24576, 14);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    public static final Unit finishActivity(Context context) {
        // Does nothing when the Context does not lead to an activity.
        Activity activity = ActivityUtils.getActivity(context);
        if (activity != null) {
            activity.finish();
        }
        return Unit.INSTANCE;
    }

    public static final Unit openUrl(Context context, String url) {
        // Rejects a null URL before handing it and the Context to UrlOpener.
        Intrinsics.checkNotNullParameter(url, "it");
        UrlOpener.open(context, url);
        return Unit.INSTANCE;
    }
}
