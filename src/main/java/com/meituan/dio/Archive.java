/*
 * Parses a packed archive whose header fields and entry table are stored as ints XORed with KEY,
 * then serves each entry's bytes as a bounded stream from its computed offset. open reads and
 * checks the table once under the lock and caches it as an unmodifiable list. getChunks, getChunk
 * and openStream each call open first, so parsing happens on first use. Every openStream call
 * opens its own FileInputStream, which the caller must close.
 */
package com.meituan.dio;

import com.meituan.dio.utils.ByteUtils;
import com.meituan.dio.utils.XorCodec;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads a .dio file written by FilePacker: the entry table is read on open, and each entry's
 * bytes are streamed from the file when asked for.
 */
public class Archive {

    public static final int MAGIC_ONE = -1624407522;
    public static final int MAGIC_TWO = -517418248;
    public static final int KEY = 0xe128d2f9;

    public final File file;

    /**
     * Null until open succeeds, then the read-only entry list.
     */
    public List<Chunk> chunks;

    public Archive(File file) {
        this.file = file;
    }

    /**
     * Opens the archive; false when it can't be read. With rethrow set the failure is thrown
     * instead.
     */
    public static boolean tryOpen(Archive archive, boolean rethrow) {
        try {
            archive.open();
            return true;
        } catch (IOException e) {
            if (rethrow) {
                throw new IllegalStateException(e);
            }
            return false;
        }
    }

    /**
     * Reads the entry table once; entry data starts after the table, each behind one marker byte.
     */
    public synchronized void open() throws IOException {
        // Already parsed, so the table is read at most once per Archive.
        if (chunks != null) {
            return;
        }
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            // The two magic ints are compared as stored; only the fields after them are XORed with
            // KEY.
            if (readInt(in) != MAGIC_ONE || readInt(in) != MAGIC_TWO) {
                throw new IOException("not a dio archive: " + file);
            }
            int headerSize = readInt(in) ^ KEY;
            int count = readInt(in) ^ KEY;
            if (headerSize < 0 || count < 0) {
                throw new IOException("broken dio header: " + file);
            }
            // Entry data begins after the 16 fixed bytes and the table. For example, a headerSize
            // of 40 puts the first marker byte at 56 and that entry's data at 57.
            int offset = 16 + headerSize;
            List<Chunk> list = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                ChunkFlags flags = new ChunkFlags(readInt(in) ^ KEY);
                int length = readInt(in) ^ KEY;
                int pathLength = readInt(in) ^ KEY;
                // Negative sizes, or a path longer than the whole table, stop the parse.
                if (length < 0 || pathLength < 0 || pathLength > headerSize) {
                    throw new IOException("broken dio entry: " + file);
                }
                byte[] path = new byte[pathLength];
                in.readFully(path);
                // When flagOne is set, the path bytes are XORed with a fixed byte; XORing again
                // with the same byte restores them.
                if (flags.flagOne) {
                    path = XorCodec.xor(path, (byte) -85);
                }
                list.add(new Chunk(new String(path, StandardCharsets.UTF_8), offset + 1, length, flags));
                // Moves past the data and the next marker byte: a 100-byte entry whose data starts
                // at 57 puts the next marker at 157 and the next data at 158.
                offset += 1 + length;
            }
            // Checks only that the last entry ends within the file length.
            if (offset > file.length()) {
                throw new IOException("truncated dio archive: " + file);
            }
            // Set only after the whole table passes the checks, so a failed open leaves chunks
            // null and a later call tries again.
            chunks = Collections.unmodifiableList(list);
        }
    }

    public List<Chunk> getChunks() throws IOException {
        open();
        return chunks;
    }

    public Chunk getChunk(String path) throws IOException {
        for (Chunk chunk : getChunks()) {
            if (chunk.path.equals(path)) {
                return chunk;
            }
        }
        // Null when no entry has exactly that path; when paths repeat, the first match wins.
        return null;
    }

    /**
     * A stream over one entry's bytes, decoded when the entry was written with flagTwo.
     */
    public InputStream openStream(final Chunk chunk) throws IOException {
        open();
        final FileInputStream in = new FileInputStream(file);
        long skipped = 0;
        // skip may move less than asked, so it loops; a step of zero or less is taken as the end
        // of the file.
        while (skipped < chunk.offset) {
            long n = in.skip(chunk.offset - skipped);
            if (n <= 0) {
                in.close();
                throw new IOException("truncated dio archive: " + file);
            }
            skipped += n;
        }
        return new FilterInputStream(new BufferedInputStream(in)) {
            // Bytes still allowed for this entry; once it reaches zero, reads return -1 so the
            // stream never runs into the next entry.
            int left = chunk.length;

            @Override
            public int read() throws IOException {
                byte[] one = new byte[1];
                // Single-byte reads go through the bulk read, so the length limit and decoding
                // apply the same way.
                return read(one, 0, 1) == -1 ? -1 : one[0] & 0xff;
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                if (left <= 0) {
                    return -1;
                }
                int n = super.read(b, off, Math.min(len, left));
                if (n > 0) {
                    left -= n;
                    if (chunk.flags != null && chunk.flags.flagTwo) {
                        // Only the n bytes just read are decoded, in place in the caller's array.
                        XorCodec.xorRange(b, off, n, (byte) -85);
                    }
                }
                return n;
            }

            @Override
            public long skip(long n) throws IOException {
                long s = super.skip(Math.min(n, left));
                // Skipped bytes count against the entry's remaining length too.
                left -= (int) s;
                return s;
            }

            @Override
            public int available() throws IOException {
                return Math.min(super.available(), left);
            }

            @Override
            public boolean markSupported() {
                // Mark and reset are refused, since left would not be wound back on a reset.
                return false;
            }
        };
    }

    private static int readInt(DataInputStream in) throws IOException {
        byte[] bytes = new byte[4];
        in.readFully(bytes);
        return ByteUtils.readInt(bytes, false);
    }
}
