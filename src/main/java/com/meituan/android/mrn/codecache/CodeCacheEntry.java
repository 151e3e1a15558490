package com.meituan.android.mrn.codecache;

/**
 * One bundle's compiled code cache: where its file lies and how big it is.
 */
public class CodeCacheEntry {

    private final String path;
    private final long size;

    public CodeCacheEntry(String path, long size) {
        this.path = path;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }
}
