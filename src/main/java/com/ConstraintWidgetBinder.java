/*
 * Interface with three callbacks taking a u2be container, a ConstraintWidget, or nothing.
 */
package com;

import androidx.constraintlayout.core.widgets.ConstraintWidget;

public interface ConstraintWidgetBinder {
    void attachMeasurer(androidx.constraintlayout.core.widgets.u2be container);

    void bindWidget(ConstraintWidget constraintWidget);

    void reset();
}
