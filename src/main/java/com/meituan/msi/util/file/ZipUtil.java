/*
 * Extracts zip archives from a stream or a file path into a directory, and can leave an empty
 * marker file afterwards so that hasContent can tell a finished extraction from an empty one.
 * unzip does the extraction. unzipFile opens the file for it, and the two create variants add the
 * marker only after unzip succeeds. Failures return false instead of throwing.
 */
package com.meituan.msi.util.file;

import android.text.TextUtils;

import com.meituan.msi.util.ByteBufferUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {

    public static final String TAG = "ZipUtil";

    /**
     * True only when the directory exists, lists at least one entry and, if a marker name is
     * given, holds that marker; for example a populated directory without its marker yields false.
     */
    public static boolean hasContent(String directory, String trackingFileName) {
        if (TextUtils.isEmpty(directory)) {
            return false;
        }
        File root = new File(directory);
        if (!root.exists()) {
            return false;
        }
        // list() returns null for a non-directory or unreadable path, which counts as no content.
        String[] files = root.list();
        return (files != null && files.length > 0) && (TextUtils.isEmpty(trackingFileName) || new File(directory, trackingFileName).exists());
    }

    public static boolean unzip(InputStream packageSrc, String targetPath) {
        if (packageSrc == null || TextUtils.isEmpty(targetPath)) {
            return false;
        }

        // The target is passed to FileUtils.deleteFile first, then created again below if absent.
        FileUtils.deleteFile(targetPath);

        File target = new File(targetPath);

        if (!target.exists()) {
            target.mkdirs();
        }
        ZipInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new ZipInputStream(packageSrc);
            ZipEntry entry;
            String name;
            int length;
            byte[] buffer = new byte[1024 * 4];
            // A directory entry only creates its folder; a file entry also creates missing parent
            // folders, since archives need not list directories.
            while ((entry = in.getNextEntry()) != null) {
                name = entry.getName();
                // 跳过可能跳出目标目录的条目
                if ((name == null) || name.contains("../")) {
                    continue;
                }
                if (entry.isDirectory()) {
                    File folder = new File(targetPath, name);
                    folder.mkdirs();
                    continue;
                }
                long entryLength = entry.getCompressedSize();
                File targetFile = new File(targetPath, name);
                if (targetFile.getParentFile() != null && !targetFile.getParentFile().exists()) {
                    targetFile.getParentFile().mkdirs();
                }
                out = new FileOutputStream(targetFile);
                // read returns -1 at the end of the current entry, so this loop copies exactly one
                // entry.
                while ((length = in.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                }
                out.flush();
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            ByteBufferUtils.closeQuietly(in, out);
        }

        return true;
    }

    public static boolean unzipFile(String zipFile, String targetPath) {
        if (TextUtils.isEmpty(zipFile) || TextUtils.isEmpty(targetPath)) {
            return false;
        }
        try {
            InputStream is = new FileInputStream(zipFile);
            return unzip(is, targetPath);
        } catch (FileNotFoundException e) {
            // 压缩文件无法打开时视为解压失败
        }
        return false;
    }

    public static boolean unzipAndCreateFile(InputStream packageSrc, String targetPath, String trackingFileName) {
        if (unzip(packageSrc, targetPath)) {
            try {
                // An empty marker name skips creation; createNewFile returns false when the marker
                // already exists, which falls through to false.
                if (TextUtils.isEmpty(trackingFileName) || new File(targetPath, trackingFileName).createNewFile()) {
                    return true;
                }
            } catch (IOException e) {
                // If creating the marker throws, the result is whether it exists anyway.
                return new File(targetPath, trackingFileName).exists();
            }
        }
        return false;
    }

    public static boolean unzipFileAndCreate(String zipFile, String targetPath, String trackingFileName) {
        if (unzipFile(zipFile, targetPath)) {
            try {
                if (TextUtils.isEmpty(trackingFileName) || new File(targetPath, trackingFileName).createNewFile()) {
                    return true;
                }
            } catch (IOException e) {
                return new File(targetPath, trackingFileName).exists();
            }
        }
        return false;
    }
}
