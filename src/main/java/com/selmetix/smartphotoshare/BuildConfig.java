package com.selmetix.smartphotoshare;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.selmetix.smartphotoshare";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "smartphotoshare";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "3.0";
}
