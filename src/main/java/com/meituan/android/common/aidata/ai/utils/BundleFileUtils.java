/*
 * Recursively deletes a file or a directory tree, depth-first.
 */
package com.meituan.android.common.aidata.ai.utils;

import java.io.File;

/**
 * 资源包文件操作
 */
public class BundleFileUtils {

    /**
     * 删掉文件或整个目录
     */
    public static void delete(File file) {
        // A null or non-existent file is a silent no-op.
        if (file == null || !file.exists()) {
            return;
        }
        // listFiles returns null for a plain file, so recursion happens only for directories.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Runs after the children are gone, because File.delete removes only empty directories.
        file.delete();
    }
}
