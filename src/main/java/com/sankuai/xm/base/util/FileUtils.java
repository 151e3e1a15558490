package com.sankuai.xm.base.util;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * Paths of the chat SDK's files.
 */
public class FileUtils {

    public static String joinPath(String dir, String name) {
        if (TextUtils.isEmpty(dir)) {
            return name;
        }
        if (TextUtils.isEmpty(name)) {
            return dir;
        }
        return new File(dir, name).getPath();
    }

    /** The last segment of a path or URL, without its query; "" for none. */
    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String name = Uri.parse(path).getLastPathSegment();
        return name == null ? "" : name;
    }

    /** The file or folder at the path relative to the app's files folder, the folder made. */
    public static File getStorageFile(String relative) {
        File file = new File(com.sankuai.xm.base.lifecycle.ActivityTracker.getInstance().getContext().getFilesDir(), relative);
        if (relative.endsWith("/")) {
            file.mkdirs();
        }
        return file;
    }

    /** Deletes the file, or the folder with all it holds; false when something stays. */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return delete(new File(path));
    }

    /** Copies the file to the target path, replacing it; false when it can't. */
    public static boolean copy(String source, String target) {
        java.io.InputStream in = null;
        java.io.OutputStream out = null;
        try {
            in = new java.io.FileInputStream(source);
            out = new java.io.FileOutputStream(target);
            IOUtils2.copyLong(in, out);
            return true;
        } catch (java.io.IOException e) {
            return false;
        } finally {
            IOUtils2.closeQuietly(in);
            IOUtils2.closeQuietly(out);
        }
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete() || !file.exists();
    }
}
