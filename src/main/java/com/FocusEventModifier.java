package com;

import androidx.compose.ui.Modifier;

/**
 * Modifier node that passes focus state changes to a callback.
 */
public final class FocusEventModifier extends Modifier.Node implements FocusEventNode {
    /**
     * Replaceable through setFocusHandler so the node keeps working with a new callback.
     */
    public OneArgFunction focusHandler;

    public FocusEventModifier(OneArgFunction onFocusEvent) {
        super();
        ParamChecks.checkNotNull(onFocusEvent, "onFocusEvent");
        this.focusHandler = onFocusEvent;
    }

    public final void setFocusHandler(OneArgFunction handler) {
        ParamChecks.checkNotNull(handler, "<set-?>");
        this.focusHandler = handler;
    }

    @Override
    public void onFocusStateChanged(FocusStatus focusState) {
        ParamChecks.checkNotNull(focusState, "focusState");
        // Each focus change goes to whichever handler is current when it happens.
        this.focusHandler.invoke(focusState);
    }
}
