package com.melvalor.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.melvalor.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "pro";
  public static final int VERSION_CODE = 84;
  public static final String VERSION_NAME = "1.53";
  public static final int LogState = 0;
  public static final String SERVER_URL = "https://api.app-server.example";
}
