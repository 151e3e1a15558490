/*
 * Reads a bundle file's text through FileUtils and turns any exception into null, so callers check
 * for null instead of catching.
 */
package com.meituan.android.common.aidata.ai.bundle;

import com.meituan.android.common.aidata.utils.FileUtils;

/**
 * 资源包里文件的读取
 */
public class BundleFileUtils {

    /**
     * 文件的文本内容（UTF-8），读不了时为 null
     */
    public static String readFileContent(String path) {
        try {
            return FileUtils.readFile(path);
        } catch (Exception e) {
            return null;
        }
    }
}
