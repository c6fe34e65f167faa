/*
 * Stand-in for Google sign-in's client: its sign-in screen is Google Play services' one, which this
 * device lacks; the intent names it, and signing out has nothing to end.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public final class GoogleSignInClient {
  GoogleSignInClient() {
  }

  public Intent getSignInIntent() {
    return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage("com.google.android.gms");
  }

  public void signOut() {
  }
}
