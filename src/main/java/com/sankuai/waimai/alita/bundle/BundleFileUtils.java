/*
 * Reads a whole file into memory as one UTF-8 string. It gives null instead of throwing for any
 * failure.
 */
package com.sankuai.waimai.alita.bundle;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;

/**
 * bundle 文件的读取
 */
public class BundleFileUtils {

    /**
     * 读出整个文件（UTF-8）；路径为空、文件不存在或读失败时返回 null
     */
    public static String readFileAsString(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        // False for a missing path and for a directory, and both give null.
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The bytes are decoded once, after every chunk is read, so a multi-byte character
            // that spans two 4096-byte reads stays intact.
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            // A failure to close is ignored, so the text already built is still returned.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignore) {
                }
            }
        }
    }
}
