package com.sankuai.model.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * External storage state helpers.
 */
public class StorageUtils {

    /** Below this many free bytes the external storage counts as limited. */
    public static final long LIMITED_FREE_BYTES = 10 * 1024 * 1024;

    public static boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    public static boolean isExternalStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** True when the external cache can't be written or has less than LIMITED_FREE_BYTES free. */
    public static boolean isStorageLimited(Context context) {
        if (!isExternalStorageWritable()) {
            return true;
        }
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            return true;
        }
        try {
            StatFs statFs = new StatFs(dir.getPath());
            return statFs.getAvailableBytes() < LIMITED_FREE_BYTES;
        } catch (IllegalArgumentException e) {
            return true;
        }
    }
}
