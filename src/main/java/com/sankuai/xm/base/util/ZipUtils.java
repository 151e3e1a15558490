/*
 * Writes a zip archive of one file, or recursively of a folder's files. The zip method opens the
 * output stream and hands the tree to add, which writes one entry per regular file and names each
 * entry by its path below the source.
 */
package com.sankuai.xm.base.util;

import com.sankuai.xm.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips a file or a folder's files, by their paths under it.
 */
public class ZipUtils {

    /** Writes the zip; false when it could not be written. */
    public static boolean zip(String zipPath, String sourcePath) {
        File source = new File(sourcePath);
        File target = new File(zipPath);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(target))) {
            // A folder's own name is left out, so its children sit at the archive root, while a
            // single file is stored under its name.
            add(out, source, source.isDirectory() ? "" : source.getName(), target);
            return true;
        } catch (IOException e) {
            Logger.error("ZipUtils::zip %s", e);
            return false;
        }
    }

    private static void add(ZipOutputStream out, File file, String name, File target) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // listFiles gives null when the folder can't be listed, and it is then skipped without
            // error.
            if (children == null) {
                return;
            }
            for (File child : children) {
                add(out, child, name.isEmpty() ? child.getName() : name + "/" + child.getName(), target);
            }
            return;
        }
        // Skips the archive being written when it lies inside the source folder, so it is not read
        // into itself.
        if (file.equals(target)) {
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            IOUtils2.copy(in, out);
        }
        out.closeEntry();
    }
}
