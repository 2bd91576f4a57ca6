package com.hotupdater;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "com.hotupdater";

  public static final String BUILD_TYPE = "release";

  public static final long BUILD_TIMESTAMP = 1790736233338L;

  public static final boolean IS_NEW_ARCHITECTURE_ENABLED = true;

  public static final String MIN_BUNDLE_ID = "null";
}
