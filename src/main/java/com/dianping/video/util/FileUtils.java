package com.dianping.video.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * File helpers of the video tools. The open calls throw an unchecked exception when the file can't
 * be opened.
 */
public class FileUtils {

    public static FileInputStream openFileInputStream(String path) {
        try {
            return new FileInputStream(path);
        } catch (FileNotFoundException e) {
            throw new IllegalStateException("can't open " + path, e);
        }
    }

    public static FileOutputStream openFileOutputStream(String path) {
        try {
            return new FileOutputStream(path);
        } catch (FileNotFoundException e) {
            throw new IllegalStateException("can't open " + path, e);
        }
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.exists() && file.delete();
    }
}
