package com;

import android.view.View;

public abstract class FullyDrawnViews {

    /**
     * Stores the owner under the report_drawn tag, so a lookup of that tag on this view returns
     * it.
     */
    public static final void setFullyDrawnReporterOwner(View view, DrawnReporterOwner fullyDrawnReporterOwner) {
        NullChecks.checkParameterNotNull(view, "<this>");
        NullChecks.checkParameterNotNull(fullyDrawnReporterOwner, "fullyDrawnReporterOwner");
        view.setTag(ViewIds.report_drawn, fullyDrawnReporterOwner);
    }
}
