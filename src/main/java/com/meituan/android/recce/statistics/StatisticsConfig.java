/*
 * Fixed build constants for the statistics module. RecceStatisticsPlugin reports VERSION_NAME as
 * its plugin version.
 */
package com.meituan.android.recce.statistics;

public final class StatisticsConfig {
  public static final String BUILD_TYPE = "release";
  public static final String PACKAGE_NAME = "com.meituan.android.recce.statistics";
  public static final boolean DEBUG_ENABLED = false;
  public static final boolean LOGGING_ENABLED = false;
  public static final String VERSION_NAME = "1.26.0.8";
}
