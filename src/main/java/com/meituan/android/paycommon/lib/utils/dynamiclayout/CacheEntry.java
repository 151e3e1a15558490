package com.meituan.android.paycommon.lib.utils.dynamiclayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A cached object in a file: saved and loaded whole by Java serialization. No path, no file or an
 * unreadable file loads as null; without a path nothing is saved.
 */
public final class CacheEntry {

    private CacheEntry() {
    }

    public static Object load(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean save(String path, Serializable value) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
