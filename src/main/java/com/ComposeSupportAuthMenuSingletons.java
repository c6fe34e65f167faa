/*
 * Holds one shared composable lambda whose body draws nothing. Calls go through
 * invokeSupportAuthMenuContent to supportAuthMenuContent, which either skips its group or opens
 * and closes a trace event around empty content.
 */
package com;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class ComposeSupportAuthMenuSingletons {

    public static final ComposeSupportAuthMenuSingletons INSTANCE = new ComposeSupportAuthMenuSingletons();

    /**
     * Created once when the class loads, with tracking off. The key is the same number passed to
     * traceEventStart below, so both refer to this lambda.
     */
    public static Function2 supportAuthMenuLambda = ComposableLambdaKt.composableLambdaInstance(-322447984, false,
            (Function2) (composer, changed) -> invokeSupportAuthMenuContent((Composer) composer, (Integer) changed));

    public static Unit invokeSupportAuthMenuContent(Composer composer, int i) {
        return supportAuthMenuContent(composer, i);
    }

    // Empty content; only reports trace events when tracing is on
    public static final Unit supportAuthMenuContent(Composer composer, int i) {
        // The low two bits of i are the lambda's changed flags. For example, i = 2 with a skipping
        // composer skips the group, while i = 0 or i = 1 runs the body.
        if ((i & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-322447984, i, -1, "ru.belrolia.composable.settings.ui.bottomSheet.ComposableSingletons$ComposeSupportAuthMenuKt.lambda$-322447984.<anonymous> (ComposeSupportAuthMenu.kt:99)");
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public final Function2 getSupportAuthMenuLambda() {
        return supportAuthMenuLambda;
    }
}
