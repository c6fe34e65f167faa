package com.dordeza.sputnik;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dordeza.sputnik";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "sputnikZh";
  public static final int VERSION_CODE = 48;
  public static final String VERSION_NAME = "1.10.6";
}
