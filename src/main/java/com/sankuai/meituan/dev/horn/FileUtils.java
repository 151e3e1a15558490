/*
 * Static helpers for copying, deleting and listing files. copyDirectory and delete walk directory
 * trees recursively, calling copyFile or File.delete on each file they reach.
 */
package com.sankuai.meituan.dev.horn;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {
    /**
     * Overwrites target with the bytes of src in 1024-byte chunks; the nested finally closes out
     * even when closing in throws.
     */
    public static void copyFile(File src, File target) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[1024];
            int len;

            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        } finally {
            try {
                if (in != null) in.close();
            } finally {
                if (out != null) out.close();
            }
        }
    }

    /**
     * Creates each target directory with mkdir, one level only, so the parent of target must
     * already exist; files are copied over any existing ones.
     */
    public static void copyDirectory(File src, File target) throws IOException {
        if (src.isDirectory()) {
            if (! target.exists()) {
                target.mkdir();
            }

            String[] filePaths = src.list();

            for (String path : filePaths) {
                copyDirectory(new File(src, path), new File(target, path));
            }
        } else {
            copyFile(src, target);
        }
    }

    /**
     * Deletes children first because File.delete fails on a non-empty directory. It stops and
     * returns false at the first failure, leaving already deleted entries gone, and a missing file
     * counts as success.
     */
    public static boolean delete(File file) {
        if (! file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            String[] files = file.list();
            for (int i=0; i < files.length; i++) {
                if (!delete(new File(file, files[i])))
                    return false;
            }
        }
        return file.delete();
    }

    /**
     * Collects names of regular files directly inside the directory without recursing; a
     * non-directory gives an empty list.
     */
    public static List listFileNames(File file) {
        List fileNames = new ArrayList();
        if (file.isDirectory()) {
            String[] names = file.list();
            for (int i=0; i < names.length; i++) {
                File f = new File(file, names[i]);
                if (f.isFile()) {
                    fileNames.add(f.getName());
                }
            }
        }
        return fileNames;
    }
}
