package com.meituan.android.cipstorage;

import java.io.File;

/**
 * The map's part of a one-touch clean: empties the cache area of the map's storage channel.
 */
public class MapCleanTask {

    public static final String CHANNEL = "map";

    /** Deletes the files of the map channel's cache folder; returns the bytes removed. */
    public static long oneTouchClean() {
        File dir = CIPStorageCenter.requestFilePath(Reporter.context, CHANNEL, null, a0.c);
        if (dir == null) {
            return 0L;
        }
        return deleteContents(dir);
    }

    private static long deleteContents(File dir) {
        long size = 0L;
        File[] children = dir.listFiles();
        if (children == null) {
            return 0L;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                size += deleteContents(child);
                child.delete();
            } else {
                long length = child.length();
                if (child.delete()) {
                    size += length;
                }
            }
        }
        return size;
    }
}
