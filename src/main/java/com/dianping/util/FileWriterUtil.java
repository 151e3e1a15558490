package com.dianping.util;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes whole files: into a temporary file first, then renamed over the target, so a failed
 * write never leaves a half file.
 */
public class FileWriterUtil {

    /** Writes content to file; false when it couldn't. */
    public static boolean write(File file, byte[] content) {
        if (file == null || content == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        File temp = new File(file.getPath() + ".tmp");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(temp);
            out.write(content);
            out.close();
            out = null;
            if (file.exists() && !file.delete()) {
                return false;
            }
            return temp.renameTo(file);
        } catch (Exception e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
            if (temp.exists()) {
                temp.delete();
            }
        }
    }
}
