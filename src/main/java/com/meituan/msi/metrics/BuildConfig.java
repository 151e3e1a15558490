package com.meituan.msi.metrics;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.meituan.msi.metrics";
    public static final String BUILD_TYPE = "release";
}
