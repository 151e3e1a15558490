package com.meituan.passport;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.meituan.passport";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "5.125.4";
}
