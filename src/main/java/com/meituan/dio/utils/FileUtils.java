/*
 * Deletes directory trees, gathers files from directory trees with an optional filter, and sets
 * file modification times. deleteFile hands directories to deleteRecursively, which empties them
 * through clearChildren before deleting the root. listFilesFiltered turns the recursive walk of
 * collectFiles into an array. Setting timestamps depends on sdkInt, which is read once by
 * reflection when the class loads.
 */
package com.meituan.dio.utils;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributeView;
import java.nio.file.attribute.FileTime;
import java.util.LinkedList;
import java.util.List;

/**
 * 文件辅助类
 */
public class FileUtils {

    public static final int ZERO = 0;
    /**
     * Stays 0 when the Android version class cannot be read, which turns setLastModified into a
     * no-op.
     */
    public static final int sdkInt = readSdkInt();

    /**
     * A missing or unreadable directory gives null from listFiles and is left alone; the result is
     * true whatever the child deletions return.
     */
    public static boolean clearChildren(File dir) {
        File[] delFiles = dir.listFiles();

        if (delFiles != null && delFiles.length != 0) {
            for (File deFile : delFiles) {
                deleteFile(deFile);
            }
        }

        return true;
    }

    public static boolean deleteRecursively(File root) {
        if (!root.exists()) {
            return true;
        }

        // A child that survived makes root.delete() fail on the non-empty directory, so that false
        // is what comes back.
        boolean success = clearChildren(root);

        if (success) {
            success = root.delete();
        }

        return success;
    }

    public static boolean deleteFile(File file) {

        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                return deleteRecursively(file);
            } else {
                return file.delete();
            }
        }

        return true;
    }

    /**
     * Appends depth first in listFiles order; directories themselves are never added, only walked.
     */
    public static void collectFiles(File curDir, List<File> outFiles, FileFilter filter) {
        File[] files = curDir.listFiles();
        if (files == null) {
            return;
        }

        if (filter == null) {

            for (final File file : files) {
                if (file.isDirectory()) {
                    collectFiles(file, outFiles, null);
                } else {
                    outFiles.add(file);
                }
            }

        } else {

            // An accepted directory is walked but not added; a rejected one fails the second
            // accept call as well, so its whole subtree is skipped.
            for (final File file : files) {
                if (file.isDirectory() && filter.accept(file)) {
                    collectFiles(file, outFiles, filter);
                } else if (filter.accept(file)) {
                    outFiles.add(file);
                }
            }

        }

    }

    /**
     * An unlistable directory gives an empty array, not null.
     */
    public static File[] listFilesFiltered(File dir, FileFilter filter) {
        if (dir == null) {
            return null;
        }
        List<File> fileList = new LinkedList<>();
        collectFiles(dir, fileList, filter);
        File[] files = new File[fileList.size()];
        fileList.toArray(files);
        return files;
    }

    /**
     * Any failure, such as running outside Android, yields 0.
     */
    public static int readSdkInt() {
        int ret = 0;

        try {
            Class versionClass =
                    Class.forName("android.os.Build$VERSION", true,
                            ClassLoader.getSystemClassLoader());
            Field sdkIntFiled = versionClass.getField("SDK_INT");
            ret = (Integer) sdkIntFiled.get(null);
        } catch (Exception ignored) {
        }

        return ret;
    }

    public static void setLastModified(File file, long time) {
        // For example, a time of -1 returns here without touching the file.
        if (file == null || time < ZERO) {
            return;
        }

        if (sdkInt < 26) {
            return;
        }

        try {
            Path path = Paths.get(file.getAbsolutePath());
            // The modification time is set to the requested time.
            FileTime newTime = FileTime.fromMillis(time);
            BasicFileAttributeView attributes = Files.getFileAttributeView(path, BasicFileAttributeView.class);
            // Null access and creation times leave those stamps unchanged; errors are swallowed
            // silently.
            attributes.setTimes(null, newTime, null);
        } catch (Throwable t) {
        }
    }

    public static File[] listVisibleFiles(File curDir) {
        // Hidden directories are not descended into.
        return listFilesFiltered(curDir, notHidden);
    }

    public static void touch(File file) {
        setLastModified(file, System.currentTimeMillis());
    }

    public static final FileFilter notHidden = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            return !pathname.isHidden();
        }
    };
}
