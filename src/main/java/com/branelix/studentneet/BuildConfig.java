package com.branelix.studentneet;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.branelix.studentneet";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "13.2.1";
  public static final int VERSION_CODE = 22;
}
