/*
 * Replaces a file's contents while holding an exclusive lock on a separate lock file, so writers
 * in different processes that share one lock path take turns. perform first creates any missing
 * parent folders of both files. It then blocks until it holds the lock, writes the content as
 * UTF-8 over the file, and releases the lock and closes the channel whatever happens.
 */
package com.meituan.robust.assistant.process;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

/**
 * Writes a file while holding an exclusive lock on a lock file, so two processes never write it
 * at the same time.
 */
public class ProcessSafeWriteFile {
    public final File file;
    public final String content;
    public final String lockPath;

    public ProcessSafeWriteFile(File file, String content, String lockPath) {
        this.file = file;
        this.content = content;
        this.lockPath = lockPath;
    }

    public void perform() throws IOException {
        File lockFile = new File(lockPath);
        File parent = lockFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        RandomAccessFile lockAccess = new RandomAccessFile(lockFile, "rw");
        FileChannel channel = lockAccess.getChannel();
        FileLock lock = null;
        try {
            // channel.lock blocks this thread until no other process holds the lock; writers are
            // ordered only if they all use the same lockPath.
            lock = channel.lock();
            FileOutputStream out = new FileOutputStream(file);
            try {
                // A null content leaves the file empty, because opening the FileOutputStream has
                // already truncated it.
                out.write(content == null ? new byte[0] : content.getBytes("UTF-8"));
                out.flush();
            } finally {
                out.close();
            }
        } finally {
            if (lock != null) {
                lock.release();
            }
            channel.close();
            lockAccess.close();
        }
    }
}
