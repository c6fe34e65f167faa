/*
 * Composable getter for Android Resources from LocalContext. Reading LocalConfiguration first,
 * though its value is discarded, subscribes the caller to configuration changes, so it recomposes
 * and fetches resources again. Trace start and end wrap the body only while a trace is running.
 */
package com;

import android.content.Context;
import android.content.res.Resources;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class ResourcesKt {
   public static final Resources resources(Composer composer, int changed) {
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventStart(1554054999, changed, -1, "androidx.compose.ui.res.resources (Resources.android.kt:30)");
      }

      composer.consume(AndroidCompositionLocals_androidKt.getLocalConfiguration());
      Resources resources = ((Context)composer.consume(AndroidCompositionLocals_androidKt.getLocalContext())).getResources();
      Intrinsics.checkNotNullExpressionValue(resources, "LocalContext.current.resources");
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventEnd();
      }

      return resources;
   }
}
