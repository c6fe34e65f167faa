package com;

/**
 * Stand-in for the log switch of the image-loader library the app used (com.il, not served by a
 * registry): only the member the code calls. It keeps the log type and logs nothing.
 */
public final class ILog {
  private static String type = "";

  private ILog() {
  }

  public static void setType(String value) {
    type = value;
  }
}
