package com;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fanwall";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "fanwallliveDev";
  public static final int VERSION_CODE = 16;
  public static final String VERSION_NAME = "1.1.6";
  // Fields from product flavor: fanwalllive
  public static final String FLAVOR_server = "fanwalllive";
  // Fields from product flavor: dev
  public static final String FLAVOR_client = "dev";
}
