package com.sankuai.xm.base.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The chat SDK's access to the files of the app's storage by their path.
 */
public class AppInfo {

    public static final String separator = File.separator;

    public static boolean exists(String path) {
        return StringUtils.isFileExist(path);
    }

    /** The file's length in bytes, 0 when there is none. */
    public static long getFileLength(String path) {
        return path == null ? 0 : new File(path).length();
    }

    public static InputStream openInputStream(String path) throws FileNotFoundException {
        return new FileInputStream(path);
    }

    /** Opens the file for writing from its start, making its folder first. */
    public static OutputStream openOutputStream(String path) throws FileNotFoundException {
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return new FileOutputStream(path);
    }
}
