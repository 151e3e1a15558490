package com.meituan.android.cipstorage;

import android.os.StatFs;

import com.meituan.android.cipstoragemetrics.StorageUtils;

import java.io.File;

/**
 * Sizes of files and folders, and of the volume a StatFs describes.
 */
public class FileSizeUtils {

    public static long getSize(File file) {
        return StorageUtils.computeDirSize(file, null);
    }

    public static long getAvailableBytes(StatFs statFs) {
        return statFs.getAvailableBytes();
    }

    public static long getTotalBytes(StatFs statFs) {
        return statFs.getTotalBytes();
    }
}
