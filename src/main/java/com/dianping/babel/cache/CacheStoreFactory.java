/*
 * Keeps cache entries as files. create maps a store name to a folder, and FileCacheStore writes
 * each entry in DataOutputStream form: key, timestamp, an etag flag, the etag when present, the
 * data length, then the data. get reads the fields back in that order. Each operation is
 * synchronized on its own store object, so two stores for one folder do not share a lock.
 */
package com.dianping.babel.cache;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes the cache stores of the network cache: each name has its own folder in the app's cache
 * folder ("babel/<name>"), one file an entry, named by the md5 of its key.
 */
public final class CacheStoreFactory {

    private CacheStoreFactory() {
    }

    public static CacheStore create(Context context, String name) {
        return new FileCacheStore(new File(new File(context.getCacheDir(), "babel"), name));
    }

    public static class FileCacheStore implements CacheStore {

        public final File dir;

        public FileCacheStore(File dir) {
            this.dir = dir;
        }

        public File fileOf(String key) {
            // Different keys could share an md5 name, and get guards against this by comparing the
            // stored key.
            return new File(dir, Md5Utils.md5(key));
        }

        @Override
        public synchronized CacheEntry get(String key) {
            File file = fileOf(key);
            if (!file.isFile()) {
                return null;
            }
            DataInputStream in = null;
            try {
                in = new DataInputStream(new FileInputStream(file));
                String storedKey = in.readUTF();
                long timestamp = in.readLong();
                // The etag flag written by put decides whether an etag string follows.
                String etag = in.readBoolean() ? in.readUTF() : null;
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                return storedKey.equals(key) ? new CacheEntry(key, data, timestamp, etag) : null;
            } catch (IOException e) {
                // A truncated file ends in an EOFException and is reported as a miss.
                return null;
            } finally {
                closeQuietly(in);
            }
        }

        /**
         * 1 when the entry was written, 0 when it could not be.
         */
        @Override
        public synchronized int put(CacheEntry entry) {
            // Nothing is written for a null entry, key or data, or when the folder cannot be made.
            // The folder is created on the first put.
            if (entry == null || entry.key == null || entry.data == null || (!dir.isDirectory() && !dir.mkdirs())) {
                return 0;
            }
            DataOutputStream out = null;
            try {
                out = new DataOutputStream(new FileOutputStream(fileOf(entry.key)));
                out.writeUTF(entry.key);
                out.writeLong(entry.timestamp);
                out.writeBoolean(entry.etag != null);
                if (entry.etag != null) {
                    out.writeUTF(entry.etag);
                }
                out.writeInt(entry.data.length);
                out.write(entry.data);
                return 1;
            } catch (IOException e) {
                return 0;
            } finally {
                closeQuietly(out);
            }
        }

        @Override
        public synchronized void remove(String key) {
            // Removing a key with no file does nothing.
            fileOf(key).delete();
        }

        @Override
        public synchronized void clear() {
            // listFiles gives null when the folder does not exist yet, so clearing an unused store
            // does nothing. The folder itself is kept.
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        }

        public static void closeQuietly(java.io.Closeable closeable) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
