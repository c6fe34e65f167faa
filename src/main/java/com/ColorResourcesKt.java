package com;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.graphics.ColorKt;
import androidx.core.content.ContextCompat;

/**
 * Resolves a color resource to its packed color value, using the context of the current composition.
 *
 * @param id the color resource identifier
 */
public abstract class ColorResourcesKt {
    /**
     * Must be called during composition, because the context comes from LocalContext; changed is
     * used only for tracing.
     */
    public static final long colorResource(int id, Composer composer, int changed) {
        if (ComposerKt.isTraceInProgress()) {
            // Trace start and end must stay paired around the lookup.
            ComposerKt.traceEventStart(-1777644873, changed, -1, "androidx.compose.ui.res.colorResource (ColorResources.android.kt:36)");
        }
        long color = ColorKt.Color(ContextCompat.getColor((Context) composer.consume(AndroidCompositionLocals_androidKt.getLocalContext()), id));
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return color;
    }
}
