/*
 * Extracts a zip archive, read from a file or from an input stream, into a target directory and
 * reports success as a boolean instead of throwing. Both entry points hand a ZipInputStream to
 * extractEntries, which walks the entries in order, creates directories and writes files.
 * extractEntries closes the zip stream once it has checked its arguments. unzipWithRetry repeats
 * the file-based extraction a bounded number of times.
 */
package com.sankuai.meituan.bundle.service.util;

import android.text.TextUtils;

import com.sankuai.meituan.bundle.service.BundleDebugLogger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 压缩包解压工具类
 */
public class ZipUtils {


    /**
     * 解压Zip文件
     *
     * @param zipFile 压缩包
     * @param target  目标地址
     * @return 是否解压成功
     */
    public static boolean unzipFile(File zipFile, File target) {
        try {
            // Opening failures, such as a missing file, are caught here and give false; once
            // opened, the stream is closed by extractEntries.
            ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));
            return extractEntries(zin, target);
        } catch (Throwable e) {
            return false;
        }

    }

    /**
     * 解压Zip输入流
     *
     * @param is     输入流
     * @param target 目标文件地址
     * @return 是否解压成功
     */
    public static boolean unzipStream(InputStream is, File target) {
        ZipInputStream zin = new ZipInputStream(is);
        return extractEntries(zin, target);
    }

    /**
     * Returns false for null arguments or any failure during extraction, but entries written
     * before the failure stay on disk.
     */
    public static boolean extractEntries(ZipInputStream zin, File target) {
        if (zin == null || target == null) {
            return false;
        }
        BufferedOutputStream bos = null;
        try {
            ZipEntry ze;
            while ((ze = zin.getNextEntry()) != null) {
                // Entries with an empty name, a name containing "../" or a name starting with "/"
                // are skipped silently rather than failing the extraction.
                if (TextUtils.isEmpty(ze.getName()) || ze.getName().contains("../") || ze.getName().startsWith("/")) {
                    continue;
                }
                File entryFile = new File(target, ze.getName());
                if (ze.isDirectory()) {
                    if (!entryFile.exists()) {
                        entryFile.mkdirs();
                    }
                } else {
                    if (entryFile.getParentFile() != null && !entryFile.getParentFile().exists()) {
                        entryFile.getParentFile().mkdirs();
                    }
                    // An existing file at this path is deleted and recreated, so the entry's
                    // contents replace it.
                    if (entryFile.exists()) {
                        entryFile.delete();
                    }
                    entryFile.createNewFile();
                    bos = new BufferedOutputStream(new FileOutputStream(entryFile));
                    byte[] buf = new byte[4096];
                    int read;
                    // read returns -1 at the end of the current entry, not the whole archive, so
                    // this copies exactly one entry.
                    while ((read = zin.read(buf)) != -1) {
                        bos.write(buf, 0, read);
                    }
                    bos.flush();
                    bos.close();
                }
            }
        } catch (Throwable e) {
            return false;
        } finally {
            // bos may still hold the last entry's stream, already closed in the loop; closing it
            // again has no effect.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    BundleDebugLogger.d("unzip IOException:" + e.toString());
                }
            }
            try {
                zin.close();
            } catch (IOException e) {
                BundleDebugLogger.d("zin unzip IOException:" + e.toString());
            }
        }
        return true;
    }

    public static boolean unzipWithRetry(File zipFile, File upzip, int retry) {
        boolean result = false;
        // A retry of zero or less skips the loop and returns false; a retry of 3 makes at most
        // three attempts and stops at the first success.
        for (int i = 0; i < retry; i++) {
            result = unzipFile(zipFile, upzip);
            if (result) {
                break;
            }
        }
        return result;
    }
}
