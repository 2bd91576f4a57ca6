package com.lorlera;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "ru.lorlera.app";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "tspuDirect";

  public static final int VERSION_CODE = 10;

  public static final String VERSION_NAME = "1.1.3";

  public static final boolean IS_NEW_ARCHITECTURE_ENABLED = true;

  public static final boolean IS_HERMES_ENABLED = true;

  public static final boolean IS_EDGE_TO_EDGE_ENABLED = false;

  public static final String HAS_PAYMENT = "true";

  public static final String FLAVOR_distribution = "direct";

  public static final String FLAVOR_brand = "tspu";
}
