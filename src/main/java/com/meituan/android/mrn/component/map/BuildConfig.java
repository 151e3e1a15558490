package com.meituan.android.mrn.component.map;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.meituan.android.mrn.component.map";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 100100500;
    public static final String VERSION_NAME = "4.1238.0";

    public static final int SCHEMA_VERSION = 1;

    public static final String SDK_VERSION_NAME = "4.1238.0";

}
