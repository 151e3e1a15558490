package com.sankuai.common.utils;

import java.io.File;

/**
 * File helpers.
 */
public class AppInfo {

    /** Deletes the file or folder (with its content) at path; true when nothing is left. */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete() || !file.exists();
    }

    /** True when path names an existing, readable file. */
    public static boolean isValidFilePath(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.canRead();
    }

    /** Moves the file at from to to, replacing what is there; true when moved. */
    public static boolean moveFile(String from, String to) {
        if (from == null || to == null) {
            return false;
        }
        File source = new File(from);
        File target = new File(to);
        if (!source.exists()) {
            return false;
        }
        if (target.exists()) {
            target.delete();
        }
        return source.renameTo(target);
    }
}
