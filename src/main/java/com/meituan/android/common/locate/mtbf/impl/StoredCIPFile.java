package com.meituan.android.common.locate.mtbf.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.locate.provider.ContextProvider;
import com.meituan.android.common.locate.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;

/**
 * The crash files of the locate sdk, in its storage folder: one file a crash kind, holding each
 * trace with the number of times it happened. When a file was first written is kept in the
 * preferences under the file's name.
 */
public class StoredCIPFile {
    public static final String CHANNEL = "map_locate_crash";
    private final SharedPreferences mPrefs;
    private final File mRootDir;

    public StoredCIPFile(SharedPreferences prefs) {
        mPrefs = prefs;
        Context context = ContextProvider.getContext();
        mRootDir = context == null ? null : CIPStorageCenter.requestFilePath(context, CHANNEL, null);
    }

    public boolean isAvailable() {
        return mPrefs != null && mRootDir != null && mRootDir.isDirectory();
    }

    public File getRootDir() {
        return mRootDir;
    }

    /** The traces of the file and their counts; null when the file can't be read. */
    @SuppressWarnings("unchecked")
    public Hashtable<String, Integer> read(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        ObjectInputStream in = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            in = new ObjectInputStream(fis);
            return (Hashtable<String, Integer>) in.readObject();
        } catch (Throwable t) {
            LogUtils.log(StoredCIPFile.class, t);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Throwable ignore) {
                }
            } else if (fis != null) {
                try {
                    fis.close();
                } catch (Throwable ignore) {
                }
            }
        }
    }

    /** Counts the trace once more in the file of that name; false when it can't be written. */
    public synchronized boolean store(String fileName, String trace) {
        if (!isAvailable() || fileName == null || trace == null) {
            return false;
        }
        File file = new File(mRootDir, fileName);
        Hashtable<String, Integer> table = read(file);
        if (table == null) {
            table = new Hashtable<>();
        }
        Integer times = table.get(trace);
        table.put(trace, times == null ? 1 : times + 1);
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(table);
        } catch (Throwable t) {
            LogUtils.log(StoredCIPFile.class, t);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Throwable ignore) {
                }
            }
        }
        if (!mPrefs.contains(fileName)) {
            mPrefs.edit().putLong(fileName, ClockProxy.currentTimeMillis()).apply();
        }
        return true;
    }
}
