/*
 * Stores a FullyDrawnReporterOwner on a view under the report_drawn tag id, after rejecting null
 * arguments, so the owner can later be looked up from that view.
 */
package com;

import android.view.View;
import androidx.activity.FullyDrawnReporterOwner;
import kotlin.jvm.internal.Intrinsics;

public abstract class FullyDrawnViews {

    public static final void setFullyDrawnReporterOwner(View view, FullyDrawnReporterOwner fullyDrawnReporterOwner) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(fullyDrawnReporterOwner, "fullyDrawnReporterOwner");
        view.setTag(R.id.report_drawn, fullyDrawnReporterOwner);
    }
}
