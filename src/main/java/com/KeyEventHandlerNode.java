/*
 * Modifier node that forwards key events to two replaceable callbacks, onPreKeyEvent for the
 * pre-pass and onKeyEvent for the normal pass. Each handler reads its callback once and returns
 * that callback's boolean, or false when the callback is null, so no event is consumed without
 * one. The setters swap callbacks on the existing node.
 */
package com;

import androidx.compose.ui.Modifier;

public final class KeyEventHandlerNode extends Modifier.Node implements KeyInputHandler {
   public OneArgFunction onKeyEventCallback;
   public OneArgFunction onPreKeyEventCallback;

   public KeyEventHandlerNode(OneArgFunction onKeyEventCallback, OneArgFunction onPreKeyEventCallback) {
      this.onKeyEventCallback = onKeyEventCallback;
      this.onPreKeyEventCallback = onPreKeyEventCallback;
   }

   @Override
   public boolean onKeyEvent(KeyInputEvent event) {
      NullChecks.checkNotNullParameter(event, "event");
      OneArgFunction callback = this.onKeyEventCallback;
      if (callback != null) {
         return (Boolean)callback.invoke(event);
      }

      return false;
   }

   public void setOnKeyEventCallback(OneArgFunction callback) {
      this.onKeyEventCallback = callback;
   }

   public void setOnPreKeyEventCallback(OneArgFunction callback) {
      this.onPreKeyEventCallback = callback;
   }

   @Override
   public boolean onPreKeyEvent(KeyInputEvent event) {
      NullChecks.checkNotNullParameter(event, "event");
      OneArgFunction callback = this.onPreKeyEventCallback;
      if (callback != null) {
         return (Boolean)callback.invoke(event);
      }

      return false;
   }
}
