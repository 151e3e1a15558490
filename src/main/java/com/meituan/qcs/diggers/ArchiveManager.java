package com.meituan.qcs.diggers;

import java.io.File;

/**
 * Reads and trims the written events.
 */
interface ArchiveManager {

    /**
     * Writes the events whose time is within [startTime, endTime] into the target file.
     */
    void uploadNow(long startTime, long endTime, File target);

    /**
     * Keeps at most the newest retainN files, and of those only as many as fit in sizeRatio of
     * the size that all files had.
     */
    void clearFile(int retainN, float sizeRatio);
}
