/*
 * Stand-in for Google sign-in (not rebuilt here), answering as a device without Google Play
 * services: the sign-in result is always the SERVICE_MISSING error.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
  private GoogleSignIn() {
  }

  public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
    return new GoogleSignInClient();
  }

  public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
    return new Task<>(null, new ApiException(ConnectionResult.SERVICE_MISSING));
  }
}
