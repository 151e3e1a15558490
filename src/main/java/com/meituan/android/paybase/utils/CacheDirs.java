package com.meituan.android.paybase.utils;

/**
 * The pay library's business name, under which its caches and reports are kept.
 */
public final class CacheDirs {
    public static final String BIZ_NAME = "paybase";

    private CacheDirs() {
    }

    public static String getBizName() {
        return BIZ_NAME;
    }
}
