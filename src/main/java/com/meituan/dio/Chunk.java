/*
 * A value that describes a range, given by offset and length, within a path, plus a set of flags.
 * Paths are stored with '/' separators on every platform, and getPath converts them back to the
 * platform separator. A null path is rejected, and negative offsets and lengths are clamped to 0.
 * Equality and hash use path, offset and length only, so chunks that differ only in flags are
 * equal.
 */
package com.meituan.dio;

import com.meituan.dio.utils.ObjectUtils;

import java.io.File;

public class Chunk {

    public String path;

    public int offset;

    public int length;

    public ChunkFlags flags;

    public static final char UNIX_SEPARATOR = '/';

    /**
     * True where the platform separator is not '/', such as '\' on Windows; only then are paths
     * converted.
     */
    public static final boolean NON_UNIX_SEPARATOR = File.separatorChar != UNIX_SEPARATOR;

    public Chunk(String path, int offset, int length, ChunkFlags flags) {
        if (path == null) {
            throw new NullPointerException();
        }

        if (offset < 0) {
            offset = 0;
        }

        if (length < 0) {
            length = 0;
        }
        // Example: with a '\' separator, "a\b" is stored as "a/b", so equals compares the
        // normalized forms.
        this.path = NON_UNIX_SEPARATOR ? path.replace(File.separatorChar, UNIX_SEPARATOR) : path;
        this.offset = offset;
        this.length = length;
        this.flags = flags;
    }

    public String getPath() {
        if (!NON_UNIX_SEPARATOR) {
            return path;
        } else {
            return path.replace(UNIX_SEPARATOR, File.separatorChar);
        }

    }

    public int getOffset() {
        return offset;
    }

    public int getLength() {
        return length;
    }

    public ChunkFlags getFlags() {
        return flags;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof Chunk) {
            Chunk chunk = (Chunk) o;
            return offset == chunk.offset && length == chunk.length && ObjectUtils.equal(path, chunk.path);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The path is non-null after construction. The hash sums the same three fields equals
        // compares, which keeps the two consistent.
        return this.path.hashCode() + this.offset + this.length;
    }
}
