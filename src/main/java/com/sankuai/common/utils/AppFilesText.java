package com.sankuai.common.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Text files under the app's files folder, by relative path.
 */
public class AppFilesText {

    /** The content of the file at path, or null when it is missing or unreadable. */
    public static String read(Context context, String path) {
        if (context == null || path == null) {
            return null;
        }
        File file = new File(context.getFilesDir(), path);
        if (!file.isFile()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    /**
     * Writes content to the file at path, through a temporary file so a reader never sees half
     * of it. Returns whether it was written.
     */
    public static boolean write(Context context, String path, String content) {
        if (context == null || path == null || content == null) {
            return false;
        }
        File file = new File(context.getFilesDir(), path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        File tmp = new File(file.getPath() + ".tmp");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(tmp);
            out.write(content.getBytes("UTF-8"));
            out.getFD().sync();
        } catch (Exception e) {
            IoUtils.closeQuietly(out);
            tmp.delete();
            return false;
        }
        IoUtils.closeQuietly(out);
        return tmp.renameTo(file);
    }
}
