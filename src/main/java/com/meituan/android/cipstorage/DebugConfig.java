package com.meituan.android.cipstorage;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;

/**
 * The meta info of a stored file that the LRU clean sorts on: its last access time, in
 * seconds (the modification time where the file system keeps no access time).
 */
public class DebugConfig {

    private final long accessTime;

    public DebugConfig(File file) {
        long time = file.lastModified();
        try {
            BasicFileAttributes attrs = Files.readAttributes(file.toPath(), BasicFileAttributes.class);
            time = Math.max(time, attrs.lastAccessTime().toMillis());
        } catch (Throwable ignored) {
        }
        this.accessTime = time / 1000;
    }

    public long getAccessTime() {
        return accessTime;
    }
}
