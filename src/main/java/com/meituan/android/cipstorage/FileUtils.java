package com.meituan.android.cipstorage;

import java.io.File;
import java.util.List;

/**
 * File helpers of the clean tasks.
 */
public class FileUtils {

    /** Whether file is one of paths or lies below one of them (paths are absolute or relative to the app's data folder). */
    public static boolean isInPaths(List<String> paths, File file) {
        if (paths == null || paths.isEmpty() || file == null) {
            return false;
        }
        String path = file.getAbsolutePath();
        for (String p : paths) {
            if (p == null || p.isEmpty()) {
                continue;
            }
            if (path.equals(p) || path.startsWith(p.endsWith("/") ? p : p + "/") || path.endsWith("/" + p) || path.contains("/" + p + "/")) {
                return true;
            }
        }
        return false;
    }

    /** Deletes dir with everything in it. */
    public static boolean deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return dir.delete();
    }
}
