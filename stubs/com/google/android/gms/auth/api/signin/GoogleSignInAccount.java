/* Stand-in for Google sign-in's account: its id token. */
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {
  private final String idToken;

  public GoogleSignInAccount(String idToken) {
    this.idToken = idToken;
  }

  public String getIdToken() {
    return idToken;
  }
}
