package com.meituan.msi.util.file;

/**
 * File size helper of msi.
 */
public class FileUtil {
    public static final int UNIT_B = 1;
    public static final int UNIT_KB = 2;
    public static final int UNIT_MB = 3;

    /** The size of the file or folder at path in the unit (UNIT_B, UNIT_KB, UNIT_MB). */
    public static double getFileSize(String path, int unit) {
        double size = FileUtils.getFileSize(path);
        if (unit == UNIT_KB) {
            return size / 1024;
        }
        if (unit == UNIT_MB) {
            return size / (1024 * 1024);
        }
        return size;
    }
}
