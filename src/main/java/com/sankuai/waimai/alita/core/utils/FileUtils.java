package com.sankuai.waimai.alita.core.utils;

import java.io.File;

public class FileUtils {

    /**
     * Deletes a directory with everything under it (or a single file); true when nothing is left.
     */
    public static boolean deleteDirectory(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDirectory(child);
            }
        }
        return dir.delete();
    }
}
