/*
 * Thin wrapper that forwards to BundleFileUtils.delete, with the same null and missing-file
 * handling.
 */
package com.meituan.android.common.aidata.ai.utils;

import java.io.File;

/**
 * 本地文件操作
 */
public class FileUtil {

    /**
     * 删掉文件或整个目录
     */
    public static void deleteFile(File file) {
        BundleFileUtils.delete(file);
    }
}
