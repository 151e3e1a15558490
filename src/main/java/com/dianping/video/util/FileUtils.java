package com.dianping.video.util;

import com.sankuai.common.utils.AppInfo;

import java.io.BufferedOutputStream;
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

    /**
     * A buffered stream on the file, or null when it can't be opened.
     */
    public static BufferedOutputStream createBufferedOutputStream(String path) {
        try {
            return new BufferedOutputStream(new FileOutputStream(path));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Moves the file from over the file to, replacing it.
     */
    public static boolean renameFile(String from, String to) {
        return AppInfo.moveFile(from, to);
    }
}
