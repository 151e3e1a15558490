/*
 * Keeps static running totals of uploaded and downloaded bytes, read without locking and increased
 * through synchronized adders.
 */
package com.dianping.nvnetwork.shark.monitor.util;

public class ByteCounter {

    public static volatile long uploadBytes;
    public static volatile long downloadBytes;

    public static long getDownloadBytes() {
        return downloadBytes;
    }

    public static long getUploadBytes() {
        return uploadBytes;
    }

    /**
     * Synchronized because += on a volatile is not atomic; sizes of zero or below are skipped.
     */
    public static synchronized void addDownloadBytes(int size) {
        if (size > 0) {
            downloadBytes += size;
        }
    }

    public static synchronized void addUploadBytes(int size) {
        if (size > 0) {
            uploadBytes += size;
        }
    }
}
