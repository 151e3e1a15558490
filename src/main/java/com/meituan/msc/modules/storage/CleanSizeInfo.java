package com.meituan.msc.modules.storage;

/**
 * The size of a directory's files before and after a clean, in bytes.
 */
public class CleanSizeInfo {
    public long beforeSize;
    public long afterSize;

    public CleanSizeInfo(long beforeSize, long afterSize) {
        this.beforeSize = beforeSize;
        this.afterSize = afterSize;
    }
}
