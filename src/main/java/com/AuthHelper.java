package com;

/** The issuer of the chosen edition (null before the state is loaded). */
public final class AuthHelper {
  private AuthHelper() {
  }

  public static String getIssuer() {
    return AuthChecker.getIssuer();
  }
}
