package com.meituan.android.common.metricx.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

/**
 * A lock on a file of the app's files dir, so that only one process of the app does a job.
 */
public final class ProcessLock {

    private final RandomAccessFile file;
    private final FileLock lock;

    private ProcessLock(RandomAccessFile file, FileLock lock) {
        this.file = file;
        this.lock = lock;
    }

    /**
     * Returns the lock, held or not: not held when another process holds it.
     */
    public static ProcessLock tryLock(Context context, String name) throws IOException {
        RandomAccessFile file = new RandomAccessFile(new File(context.getFilesDir(), name), "rw");
        FileChannel channel = file.getChannel();
        FileLock lock = null;
        try {
            lock = channel.tryLock();
        } catch (Exception e) {
            lock = null;
        }
        return new ProcessLock(file, lock);
    }

    public boolean isHeld() {
        return lock != null && lock.isValid();
    }

    public void release() {
        try {
            if (lock != null) {
                lock.release();
            }
            file.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
