/*
 * Stores one cache entry per key as a file named by hashing the key, kept in the app's external
 * cache directory or its internal one. Callers set the key, and the expiry for isExpired, through
 * the chaining setters before the other calls, because each of those hashes whatever key is
 * current at that moment. Reads look in the external directory first and fall back to the internal
 * one, while writes prefer external unless storage is reported limited. Expiry is measured from
 * the file's last-modified time, which touch refreshes.
 */
package com.sankuai.model;

import android.content.Context;

import com.sankuai.model.utils.StorageUtils;
import com.sankuai.model.utils.StreamUtils;
import com.sankuai.model.utils.TextUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileCacheStorage implements CacheStorage {
    public Context context;
    public File cacheDir;
    /**
     * Can be null when Android reports no external cache directory; the constructor then skips
     * creating it.
     */
    public File externalCacheDir;

    /**
     * Maximum age in milliseconds; with the default 0, any file not modified in the current
     * millisecond counts as expired, since isExpired tests for a strictly greater age.
     */
    public long expiryMillis;
    /**
     * Raw key, used only as the input to TextUtils2.hash and never directly as a file name.
     */
    public String key;

    public FileCacheStorage(Context context) {
        this.context = context;
        this.cacheDir = context.getCacheDir();
        this.externalCacheDir = context.getExternalCacheDir();

        // Creates the external directory only when it is missing and storage is available; if it
        // stays missing, opening an output there throws and write falls back to the internal
        // directory.
        if (externalCacheDir != null && !externalCacheDir.exists() && StorageUtils.isExternalStorageAvailable())
            externalCacheDir.mkdirs();
    }

    @Override
    public void remove() {
        String key = TextUtils2.hash(this.key);

        // An entry may sit in either directory, so both copies are deleted; each delete runs only
        // if the file exists and is writable.
        File externalCacheFile = new File(externalCacheDir, key);
        if (externalCacheFile.exists() && externalCacheFile.canWrite())
            externalCacheFile.delete();

        File cacheFile = new File(cacheDir, key);
        if (cacheFile.exists() && cacheFile.canWrite())
            cacheFile.delete();
    }

    @Override
    public void touch() {
        String key = TextUtils2.hash(this.key);

        // Refreshes both copies so that isExpired and lastModified see the new time whichever
        // directory they end up reading.
        File externalCacheFile = new File(externalCacheDir, key);
        if (externalCacheFile.exists() && externalCacheFile.canWrite())
            externalCacheFile.setLastModified(System.currentTimeMillis());

        File cacheFile = new File(cacheDir, key);
        if (cacheFile.exists() && cacheFile.canWrite())
            cacheFile.setLastModified(System.currentTimeMillis());
    }

    @Override
    public boolean isExpired() {
        String key = TextUtils2.hash(this.key);
        // The external copy wins whenever it is readable; the internal one is consulted only
        // otherwise.
        File file = new File(externalCacheDir, key);
        if (!file.exists() || !file.canRead())
            file = new File(cacheDir, key);

        // A missing or unreadable entry counts as expired; for example, with expiryMillis 60000, a
        // file modified 90000 ms ago gives 90000 > 60000, so true.
        if (!file.exists() || !file.canRead())
            return true;
        else
            return System.currentTimeMillis() - file.lastModified() > expiryMillis;
    }

    @Override
    public long lastModified() {
        String key = TextUtils2.hash(this.key);
        File file = new File(externalCacheDir, key);
        if (!file.exists() || !file.canRead())
            file = new File(cacheDir, key);

        // Returns 0 rather than throwing when neither copy can be read.
        if (!file.exists() || !file.canRead())
            return 0L;
        else
            return file.lastModified();
    }

    @Override
    public InputStream get() {
        String key = TextUtils2.hash(this.key);
        File file = new File(externalCacheDir, key);
        if (!file.exists() || !file.canRead())
            file = new File(cacheDir, key);

        FileInputStream input = null;
        // Returns null when no readable copy exists or opening it fails; otherwise the caller owns
        // the stream and must close it.
        if (file.exists() && file.canRead()) {
            try {
                input = new FileInputStream(file);
            } catch (FileNotFoundException e) {
            }
        }

        return input;
    }

    @Override
    public void write(InputStream input) {
        // Like the readers, this hashes the current key.
        String key = TextUtils2.hash(this.key);

        // Goes to the external directory only when isStorageLimited returns false.
        boolean writeToExternal = !StorageUtils.isStorageLimited(context);
        FileOutputStream output = null;
        File outFile = null;

        if (writeToExternal) {
            File file = new File(externalCacheDir, key);
            try {
                output = new FileOutputStream(file);
                outFile = file;
            } catch (FileNotFoundException e) {
            }
        }

        // fall back to the internal cache dir
        if (output == null) {
            File file = new File(cacheDir, key);
            try {
                output = new FileOutputStream(file);
                outFile = file;
                // Readers check the external dir first, so drop any older copy there.
                File externalFile = new File(externalCacheDir, key);
                if (externalFile.exists())
                    externalFile.delete();
            } catch (FileNotFoundException e) {
            }
        }

        // Errors are swallowed, and a failed write deletes its partial file. The input
        // stream is not closed here.
        if (output != null) {
            try {
                StreamUtils.copy(input, output);
            } catch (IOException e) {
                // outFile is always set whenever output is non-null, so this deletes exactly the
                // file that was being written.
                outFile.delete();
            } finally {
                StreamUtils.closeQuietly(output);
            }
        }
    }

    @Override
    public boolean exists() {
        String key = TextUtils2.hash(this.key);
        File file = new File(externalCacheDir, key);
        // Same lookup order as get, so true here means get found a readable file at the moment of
        // the check.
        if (file.exists() && file.canRead())
            return true;

        file = new File(cacheDir, key);
        return file.exists() && file.canRead();
    }

    @Override
    public CacheStorage setKey(String key) {
        // Returns this so calls chain, for example setKey(k).setExpiry(ms).isExpired().
        this.key = key;
        return this;
    }

    @Override
    public CacheStorage setExpiry(long period) {
        this.expiryMillis = period;
        return this;
    }
}
