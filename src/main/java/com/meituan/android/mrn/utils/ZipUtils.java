package com.meituan.android.mrn.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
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
        try (InputStream in = new FileInputStream(zipFile)) {
            return unzip(in, outputDir);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The same for a zip read from the stream, which is read to its end and left open.
     */
    public static boolean unzip(InputStream in, File outputDir) {
        try {
            ZipInputStream zin = new ZipInputStream(in);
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

    /**
     * The name of the zip's first entry, null when it has none or isn't a zip; the stream is
     * closed.
     */
    public static String readFirstEntryName(InputStream in) {
        try (ZipInputStream zin = new ZipInputStream(in)) {
            ZipEntry entry = zin.getNextEntry();
            return entry == null ? null : entry.getName();
        } catch (IOException e) {
            return null;
        }
    }
}
