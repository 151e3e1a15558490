/*
 * Holds an exclusive OS file lock on one path so that separate processes can take turns on shared
 * work. The path is stored at construction. acquireLock() then opens the file and keeps its
 * stream, channel and lock in fields, and release() closes them and clears those fields.
 */
package com.meituan.met.mercury.load.core;

import android.support.annotation.GuardedBy;
import android.support.annotation.NonNull;

import com.sankuai.common.utils.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class ProcessFileLock {
    public String path;
    @GuardedBy("this")
    public File lockFile;
    @GuardedBy("this")
    public FileOutputStream lockStream;
    @GuardedBy("this")
    public FileChannel lockChannel;
    @GuardedBy("this")
    public FileLock fileLock;

    public ProcessFileLock(String path) {
        this.path = path;
    }

    /** Blocks until the lock is held; retries a few times on deadlock errors. */
    public void acquireLock() throws IOException {

        lockFile = new File(path);
        File parent = lockFile.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }

        // Opening the stream creates the file if it is missing, and the lock taken on its channel
        // covers the whole file.
        lockStream = new FileOutputStream(lockFile);
        lockChannel = lockStream.getChannel();

        // There are at most six attempts with 10 ms sleeps between them, so a persistent deadlock
        // gives up after about 60 ms of sleeping.
        for (int i = 0; i < 6; i++) {
            try {
                fileLock = lockChannel.lock();
                return;
            } catch (IOException exception) {
                String message = exception.getMessage();
                if (message != null && message.contains("Resource deadlock would occur")) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                    }
                } else {
                    // Any other error leaves the stream and channel open until release() runs.
                    throw exception;
                }
            }
        }
        throw new IOException("FileLock failed: (end retry)");
    }

    /**
     * Unlocks and leaves the file in place, so every process locks the same file; every step
     * ignores errors, so release() can be called even when acquireLock() failed partway.
     */
    public void release() {
        if (fileLock != null) {
            try {
                fileLock.close();
            } catch (IOException ignore) {
            }
        }
        IoUtils.closeQuietly(lockChannel);
        IoUtils.closeQuietly(lockStream);
        // Clearing the fields makes a second release() call a no-op.
        fileLock = null;
        lockChannel = null;
        lockStream = null;
    }

    @NonNull
    public static ProcessFileLock create(@NonNull String path) {
        return new ProcessFileLock(path);
    }
}
