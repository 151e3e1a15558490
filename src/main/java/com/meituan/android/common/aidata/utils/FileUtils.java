/*
 * Reads whole files as UTF-8 text and deletes directory trees, judging deletion by checking
 * existence afterwards.
 */
package com.meituan.android.common.aidata.utils;

import com.meituan.android.common.aidata.ai.utils.BundleFileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * aidata 的文件读写
 */
public class FileUtils {

    /**
     * 整个文件按 UTF-8 读成文本
     */
    public static String readFile(String path) throws IOException {
        try (InputStream is = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            // Reads 4 KB at a time until end of stream, holding the whole file in memory;
            // try-with-resources closes the stream even on error.
            while ((len = is.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return out.toString("UTF-8");
        }
    }

    /**
     * 删掉整个目录；删完后不在了为 true
     */
    public static boolean deleteDir(File dir) {
        BundleFileUtils.delete(dir);
        // Success is judged only by absence, so a directory that never existed also returns true.
        return !dir.exists();
    }
}
