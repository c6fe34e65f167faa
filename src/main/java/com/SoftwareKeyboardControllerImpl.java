/*
 * Hides the software keyboard by delegating to the TextInputService given at construction, which
 * must not be null.
 */
package com;

public final class SoftwareKeyboardControllerImpl implements SoftwareKeyboardController {
   public final TextInputService textInputService;

   public SoftwareKeyboardControllerImpl(TextInputService textInputService) {
      NullChecks.checkNotNullParameter(textInputService, "textInputService");
      this.textInputService = textInputService;
   }

   @Override
   public void hide() {
      this.textInputService.hideSoftwareKeyboard();
   }
}
