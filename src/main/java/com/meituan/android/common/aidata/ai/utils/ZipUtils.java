/*
 * Handles zip bundles. It detects a zip by its four-byte header, picks the extraction directory
 * from the download's cleanup path, and extracts entries into a target directory. Entries whose
 * resolved path leaves that directory are rejected. Success or failure is reported through
 * UnzipCallback.
 */
package com.meituan.android.common.aidata.ai.utils;

import com.meituan.android.common.aidata.ai.bundle.download.model.DownloadInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 资源包的 zip 处理
 */
public class ZipUtils {

    /**
     * For a non-null callback, unzip calls exactly one of these methods per call, on the caller's
     * thread.
     */
    public interface UnzipCallback {
        void onSuccess();

        void onFailure(Exception e);
    }

    /**
     * 文件以 zip 的头 "PK\3\4" 开头
     */
    public static boolean isZipFile(File file) {
        if (file == null || !file.isFile()) {
            return false;
        }
        byte[] head = new byte[4];
        try (InputStream is = new FileInputStream(file)) {
            // Files shorter than 4 bytes return false, because read returns fewer than 4.
            return is.read(head) == 4 && head[0] == 'P' && head[1] == 'K' && head[2] == 3 && head[3] == 4;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 解压到的目录：下载的清理目录
     */
    public static File getUnzipDir(File zipFile, DownloadInfo info) {
        // The zip file itself is not consulted. The directory comes only from the download info.
        return new File(info.getCleanupPath());
    }

    public static void unzip(File zipFile, DownloadInfo info, File targetDir, UnzipCallback callback) {
        try {
            // The trailing separator makes the prefix check reject siblings. With root "/d/x", a
            // path "/d/x2/a" does not start with "/d/x/".
            String rootPath = targetDir.getCanonicalPath() + File.separator;
            targetDir.mkdirs();
            byte[] buf = new byte[4096];
            try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile))) {
                ZipEntry entry;
                while ((entry = zis.getNextEntry()) != null) {
                    File out = new File(targetDir, entry.getName());
                    // Canonical resolution collapses "..". An entry named "../a" resolves outside
                    // the root, which throws and leads to onFailure.
                    if (!out.getCanonicalPath().startsWith(rootPath)) {
                        throw new IOException("bad zip entry " + entry.getName());
                    }
                    if (entry.isDirectory()) {
                        out.mkdirs();
                        continue;
                    }
                    // Parent directories are created here because archives may omit explicit
                    // directory entries.
                    out.getParentFile().mkdirs();
                    try (FileOutputStream fos = new FileOutputStream(out)) {
                        int len;
                        // ZipInputStream.read returns -1 at the end of the current entry, so each
                        // output file receives only its own entry's bytes.
                        while ((len = zis.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // On failure, any files already extracted stay on disk.
            if (callback != null) {
                callback.onFailure(e);
            }
            return;
        }
        // Reached only after every entry has been written and the stream has closed.
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
