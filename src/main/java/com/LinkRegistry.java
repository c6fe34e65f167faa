package com;

/** The links (terms, privacy, ...) the state gives by key; "" when it gives none. */
public final class LinkRegistry {
  private LinkRegistry() {
  }

  public static String lookup(int key) {
    return RtlChecker.getString(key);
  }
}
