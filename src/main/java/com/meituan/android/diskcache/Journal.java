package com.meituan.android.diskcache;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Keeps one file per key under the cache folder. An edit writes to a temporary file that replaces
 * the entry on commit; after each commit the oldest entries are dropped until the folder fits in
 * maxCapacity bytes.
 */
public class Journal {
    private static final String TMP_SUFFIX = ".tmp";

    public final File dir;
    public final long maxCapacity;

    public Journal(String dirPath, long maxCapacity) {
        this.dir = new File(dirPath);
        this.maxCapacity = maxCapacity;
        dir.mkdirs();
    }

    public synchronized DiskCache.Editor edit(String key) {
        File tmp = new File(dir, key + TMP_SUFFIX);
        try {
            return new FileEditor(new File(dir, key), tmp);
        } catch (IOException e) {
            return null;
        }
    }

    public synchronized DiskCache.Snapshot get(String key) {
        File file = new File(dir, key);
        if (!file.isFile()) {
            return null;
        }
        try {
            file.setLastModified(System.currentTimeMillis());
            return new FileSnapshot(new DataInputStream(new FileInputStream(file)));
        } catch (IOException e) {
            return null;
        }
    }

    synchronized void trimToSize() {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long size = 0;
        for (File f : files) {
            if (!f.getName().endsWith(TMP_SUFFIX)) {
                size += f.length();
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
        for (File f : files) {
            if (size <= maxCapacity) {
                break;
            }
            if (!f.getName().endsWith(TMP_SUFFIX)) {
                size -= f.length();
                f.delete();
            }
        }
    }

    class FileEditor implements DiskCache.Editor {
        final File target;
        final File tmp;
        final DataOutputStream out;
        boolean done;

        FileEditor(File target, File tmp) throws IOException {
            this.target = target;
            this.tmp = tmp;
            this.out = new DataOutputStream(new FileOutputStream(tmp));
        }

        @Override
        public void writeLong(long value) throws IOException {
            out.writeLong(value);
        }

        @Override
        public void writeInt(int value) throws IOException {
            out.writeInt(value);
        }

        @Override
        public void write(byte[] bs) throws IOException {
            out.write(bs);
        }

        @Override
        public void writeRange(byte[] bs, int length, int index) throws IOException {
            out.write(bs, index, length);
        }

        @Override
        public void writeUtf8(String value) throws IOException {
            out.write(value.getBytes("UTF-8"));
        }

        @Override
        public OutputStream outputStream() {
            return out;
        }

        @Override
        public void detach() throws IOException {
            out.flush();
        }

        @Override
        public void commit() throws IOException {
            if (done) {
                return;
            }
            done = true;
            out.close();
            synchronized (Journal.this) {
                target.delete();
                if (!tmp.renameTo(target)) {
                    tmp.delete();
                    throw new IOException("commit failed: " + target);
                }
            }
            trimToSize();
        }

        @Override
        public void abort() throws IOException {
            if (done) {
                return;
            }
            done = true;
            out.close();
            tmp.delete();
        }

        @Override
        public void close() throws IOException {
            abort();
        }
    }

    static class FileSnapshot implements DiskCache.Snapshot {
        final DataInputStream in;

        FileSnapshot(DataInputStream in) {
            this.in = in;
        }

        @Override
        public int readInt() throws IOException {
            return in.readInt();
        }

        @Override
        public long readLong() throws IOException {
            return in.readLong();
        }

        @Override
        public int read(byte[] bs) throws IOException {
            return in.read(bs);
        }

        @Override
        public int readRange(byte[] bs, int offset, int length) throws IOException {
            return in.read(bs, offset, length);
        }

        @Override
        public String readUtf8LineStrict() throws IOException {
            StringBuilder sb = new StringBuilder();
            java.io.ByteArrayOutputStream line = new java.io.ByteArrayOutputStream();
            int c;
            while ((c = in.read()) != -1 && c != '\n') {
                line.write(c);
            }
            if (c == -1 && line.size() == 0) {
                throw new java.io.EOFException();
            }
            sb.append(line.toString("UTF-8"));
            return sb.toString();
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
