package com.google.zxing.client.android;

/**
 * Public non-final statics that any code may change.
 */
public final class StorageConfig {

    /**
     * 名字
     */
    public static String NAME = "mtplatform_zxing";

    /**
     * 开关
     */
    public static boolean ENABLED = true;

    /**
     * Storage channel of the scanner's files
     */
    public static String category = NAME;
}
