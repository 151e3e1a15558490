package com.meituan.msi.util.file;

/**
 * File name helpers of msi.
 */
public class FileUtils {

    /**
     * The extension of the last path segment with its leading dot (".png"), or "" when it has
     * none.
     */
    public static String getFileExtension(String path) {
        if (path == null) {
            return "";
        }
        int slash = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        int dot = path.lastIndexOf('.');
        if (dot <= slash) {
            return "";
        }
        return path.substring(dot);
    }
}
