package com.meituan.android.cipstorage;

import java.util.HashMap;
import java.util.Map;

/**
 * Records which files of a framework were downloaded and which were removed, with the period
 * they fall in, so a file downloaded again after a clean can be told apart; advanceTimestamps
 * starts a new period.
 */
public class RepeatRecorder {

    private final Map<String, Long> downloaded = new HashMap<>();
    private final Map<String, Long> removed = new HashMap<>();
    private long period = System.currentTimeMillis();

    /** The files of a download report. */
    public synchronized void recordDeletes(String key, CIPSStrategy.FileDownloadReport report) {
        if (report.entries == null) {
            return;
        }
        for (CIPSStrategy.FileDownloadEntry entry : report.entries) {
            downloaded.put(CIPSStrategy.buildCacheKey(key, entry.subKey, -1, null), period);
        }
    }

    /** The removed files of a clean result. */
    public synchronized void recordDownloads(String key, CIPSStrategy.CleanResult result) {
        if (result.removedFiles == null) {
            return;
        }
        for (CIPSStrategy.RemovedFile file : result.removedFiles) {
            removed.put(CIPSStrategy.buildCacheKey(key, file.fileName, -1, null), period);
        }
    }

    /** Starts a new period and forgets the records of the ones before the last. */
    public synchronized void advanceTimestamps() {
        long previous = period;
        period = System.currentTimeMillis();
        dropBefore(downloaded, previous);
        dropBefore(removed, previous);
    }

    private static void dropBefore(Map<String, Long> records, long time) {
        java.util.Iterator<Map.Entry<String, Long>> it = records.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getValue() < time) {
                it.remove();
            }
        }
    }
}
