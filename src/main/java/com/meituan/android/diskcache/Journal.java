package com.meituan.android.diskcache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The store behind {@link DiskCache}: one file per key in a folder. An edit writes to a ".tmp"
 * file that commit moves into place, so a reader never sees a half-written entry. After each
 * commit the oldest entries are removed while the folder holds more than the capacity.
 */
public class Journal {

    public static final Charset UTF_8 = Charset.forName("UTF-8");
    public static final String TMP_SUFFIX = ".tmp";

    public final File directory;
    public final long maxCapacity;

    public Journal(String dirPath, long maxCapacity) {
        this.directory = new File(dirPath);
        this.maxCapacity = maxCapacity;
    }

    /** A file name for the key, safe for any key text. */
    static String fileName(String key) {
        StringBuilder sb = new StringBuilder();
        for (char c : key.toCharArray()) {
            if (Character.isLetterOrDigit(c) || c == '.' || c == '_' || c == '-') {
                sb.append(c);
            } else {
                sb.append('%').append(Integer.toHexString(c));
            }
        }
        return sb.toString();
    }

    public File entryFile(String key) {
        return new File(directory, fileName(key));
    }

    /**
     * An editor of the entry, or null when the folder can't be written.
     */
    public DiskCache.Editor edit(String key) {
        if (key == null || !(directory.isDirectory() || directory.mkdirs())) {
            return null;
        }
        try {
            return new JournalEditor(entryFile(key));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * A reader of the entry, or null when there is none.
     */
    public DiskCache.Snapshot get(String key) {
        if (key == null) {
            return null;
        }
        File file = entryFile(key);
        if (!file.isFile()) {
            return null;
        }
        try {
            file.setLastModified(System.currentTimeMillis());
            return new JournalSnapshot(new BufferedInputStream(new FileInputStream(file)));
        } catch (IOException e) {
            return null;
        }
    }

    /** Removes the oldest entries while the folder holds more than the capacity. */
    synchronized void trim() {
        File[] files = directory.listFiles();
        if (files == null || maxCapacity <= 0) {
            return;
        }
        long size = 0;
        for (File file : files) {
            if (!file.getName().endsWith(TMP_SUFFIX)) {
                size += file.length();
            }
        }
        if (size <= maxCapacity) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File file : files) {
            if (size <= maxCapacity) {
                break;
            }
            if (file.getName().endsWith(TMP_SUFFIX)) {
                continue;
            }
            long length = file.length();
            if (file.delete()) {
                size -= length;
            }
        }
    }

    /**
     * Writes numbers as decimal text, so an entry reads back with {@link JournalSnapshot}.
     */
    public final class JournalEditor implements DiskCache.Editor {
        public final File file;
        public final File tmp;
        public OutputStream out;

        JournalEditor(File file) throws IOException {
            this.file = file;
            this.tmp = new File(file.getPath() + TMP_SUFFIX);
            this.out = new BufferedOutputStream(new FileOutputStream(tmp));
        }

        OutputStream out() throws IOException {
            if (out == null) {
                throw new IOException("editor closed");
            }
            return out;
        }

        @Override
        public void writeLong(long value) throws IOException {
            writeUtf8(Long.toString(value));
        }

        @Override
        public void writeInt(int value) throws IOException {
            writeUtf8(Integer.toString(value));
        }

        @Override
        public void write(byte[] bs) throws IOException {
            out().write(bs);
        }

        /**
         * Writes count bytes of the array from offset on, in the order the callers pass them.
         */
        @Override
        public void writeRange(byte[] bs, int offset, int count) throws IOException {
            out().write(bs, offset, count);
        }

        @Override
        public void writeUtf8(String value) throws IOException {
            out().write(value.getBytes(UTF_8));
        }

        @Override
        public OutputStream outputStream() {
            return out;
        }

        /**
         * Drops the edit and the entry of the key.
         */
        @Override
        public void detach() throws IOException {
            close();
            tmp.delete();
            file.delete();
        }

        /**
         * Moves what was written into place as the entry of the key; the editor can go on
         * writing, and a later commit replaces the entry again.
         */
        @Override
        public void commit() throws IOException {
            out().flush();
            if (!tmp.exists()) {
                throw new IOException("nothing written");
            }
            copy(tmp, file);
            trim();
        }

        /**
         * Pushes what was written so far to the edit's file.
         */
        @Override
        public void abort() throws IOException {
            out().flush();
        }

        @Override
        public void close() throws IOException {
            if (out != null) {
                try {
                    out.close();
                } finally {
                    out = null;
                    tmp.delete();
                }
            }
        }
    }

    static void copy(File from, File to) throws IOException {
        File next = new File(to.getPath() + ".next");
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(next);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        if (!next.renameTo(to)) {
            to.delete();
            if (!next.renameTo(to)) {
                next.delete();
                throw new IOException("can't write " + to);
            }
        }
    }

    /**
     * Reads an entry: decimal numbers, lines, and the rest as a stream.
     */
    public static final class JournalSnapshot implements DiskCache.Snapshot {
        public final BufferedInputStream in;

        JournalSnapshot(BufferedInputStream in) {
            this.in = in;
        }

        @Override
        public int readInt() throws IOException {
            return (int) readLong();
        }

        /**
         * Reads a decimal number and stops before the first byte that isn't part of it.
         */
        @Override
        public long readLong() throws IOException {
            StringBuilder sb = new StringBuilder();
            while (true) {
                in.mark(1);
                int c = in.read();
                if (c == -1) {
                    break;
                }
                if ((c >= '0' && c <= '9') || (c == '-' && sb.length() == 0)) {
                    sb.append((char) c);
                } else {
                    in.reset();
                    break;
                }
            }
            if (sb.length() == 0 || "-".equals(sb.toString())) {
                throw new IOException("expected a number");
            }
            try {
                return Long.parseLong(sb.toString());
            } catch (NumberFormatException e) {
                throw new IOException(e.getMessage());
            }
        }

        @Override
        public int read(byte[] bs) throws IOException {
            return in.read(bs);
        }

        @Override
        public int readRange(byte[] bs, int offset, int length) throws IOException {
            return in.read(bs, offset, length);
        }

        /**
         * The text up to the next line feed (a "\r" before it is dropped); fails at the end of
         * the entry.
         */
        @Override
        public String readUtf8LineStrict() throws IOException {
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            int c;
            while ((c = in.read()) != '\n') {
                if (c == -1) {
                    throw new EOFException("no line feed before the end");
                }
                line.write(c);
            }
            String text = new String(line.toByteArray(), UTF_8);
            return text.endsWith("\r") ? text.substring(0, text.length() - 1) : text;
        }

        @Override
        public InputStream inputStream() {
            return in;
        }

        @Override
        public void close() throws IOException {
            in.close();
        }
    }
}
