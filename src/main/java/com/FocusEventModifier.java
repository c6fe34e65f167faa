/*
 * Compose modifier node that hands each focus state change to a callback held in a mutable field,
 * so the handler can be replaced on the same node without recreating it; every onFocusEvent call
 * invokes whichever handler is current.
 */
package com;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusEventModifierNode;
import androidx.compose.ui.focus.FocusState;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Modifier node that passes focus state changes to a callback.
 */
public final class FocusEventModifier extends Modifier.Node implements FocusEventModifierNode {
    public Function1 focusHandler;

    public FocusEventModifier(Function1 onFocusEvent) {
        super();
        Intrinsics.checkNotNullParameter(onFocusEvent, "onFocusEvent");
        this.focusHandler = onFocusEvent;
    }

    /**
     * Rejects null, so onFocusEvent can always invoke the handler.
     */
    public final void setFocusHandler(Function1 handler) {
        Intrinsics.checkNotNullParameter(handler, "<set-?>");
        this.focusHandler = handler;
    }

    @Override
    public void onFocusEvent(FocusState focusState) {
        Intrinsics.checkNotNullParameter(focusState, "focusState");
        this.focusHandler.invoke(focusState);
    }
}
