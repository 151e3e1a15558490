package com.meituan.android.qcsc.business.util;

import android.content.Context;

import java.io.File;

/**
 * The app's own folders on the external storage, with the internal ones when it is not there.
 */
public class StorageUtils {

    /**
     * The app's folder of the given type (null: its root files folder).
     */
    public static File getAppDir(Context context, String type) {
        File dir = context.getExternalFilesDir(type);
        if (dir == null) {
            dir = type == null ? context.getFilesDir() : new File(context.getFilesDir(), type);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The app's media folder of the given type, such as pictures.
     */
    public static File getMediaDir(Context context, String type) {
        return getAppDir(context, type);
    }
}
