package com.meituan.android.mrn.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks zip files.
 */
public class ZipUtils {

    /**
     * Unpacks every entry of the zip under the folder, by the entry's path; entries that would land
     * outside it are skipped. False when the zip can't be read or a file can't be written.
     */
    public static boolean unzip(File zipFile, File outputDir) {
        try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile))) {
            String root = outputDir.getCanonicalPath() + File.separator;
            ZipEntry entry;
            byte[] buf = new byte[4096];
            while ((entry = zin.getNextEntry()) != null) {
                File target = new File(outputDir, entry.getName());
                if (!target.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new BufferedOutputStream(new FileOutputStream(target))) {
                    int read;
                    while ((read = zin.read(buf)) != -1) {
                        out.write(buf, 0, read);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
