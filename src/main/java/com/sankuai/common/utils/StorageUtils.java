package com.sankuai.common.utils;

import android.os.Environment;

/**
 * External storage checks.
 */
public class StorageUtils {

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
