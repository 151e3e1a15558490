package com.sankuai.xm.base.util;

import java.io.File;

/**
 * Checks of the SDK's storage folders.
 */
public class PathUtils {

    /** Whether the path is a folder the app can read and write. */
    public static boolean isUsableDir(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() && dir.canRead() && dir.canWrite();
    }
}
