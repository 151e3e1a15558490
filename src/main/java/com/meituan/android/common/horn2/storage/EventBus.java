package com.meituan.android.common.horn2.storage;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A lock on a file, held across threads and processes: lock() takes the lock of this process first
 * and then the file lock, unlock() gives both back. One instance per path.
 */
public class EventBus {

    private static final Map<String, EventBus> LOCKS = new HashMap<>();

    private final String path;
    private final ReentrantLock threadLock = new ReentrantLock();
    private RandomAccessFile file;
    private FileLock fileLock;

    private EventBus(String path) {
        this.path = path;
    }

    public static EventBus obtain(String path) {
        synchronized (LOCKS) {
            EventBus lock = LOCKS.get(path);
            if (lock == null) {
                lock = new EventBus(path);
                LOCKS.put(path, lock);
            }
            return lock;
        }
    }

    /**
     * The file locks need no shared state to be set up first, so there is nothing to check.
     */
    public static void checkState() {
    }

    public String getPath() {
        return path;
    }

    public void lock() throws IOException {
        threadLock.lock();
        if (threadLock.getHoldCount() > 1) {
            return;
        }
        try {
            File lockFile = new File(path);
            File parent = lockFile.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            file = new RandomAccessFile(lockFile, "rw");
            FileChannel channel = file.getChannel();
            fileLock = channel.lock();
        } catch (IOException | RuntimeException e) {
            release();
            threadLock.unlock();
            throw e;
        }
    }

    /**
     * Safe to call when lock() failed or was never called.
     */
    public void unlock() {
        if (!threadLock.isHeldByCurrentThread()) {
            return;
        }
        if (threadLock.getHoldCount() == 1) {
            release();
        }
        threadLock.unlock();
    }

    private void release() {
        try {
            if (fileLock != null) {
                fileLock.release();
            }
        } catch (IOException ignored) {
        }
        fileLock = null;
        try {
            if (file != null) {
                file.close();
            }
        } catch (IOException ignored) {
        }
        file = null;
    }
}
