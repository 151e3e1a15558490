package com.meituan.msc.common.utils;

import android.content.Context;

import java.io.File;

/**
 * Files of the container in the app's own folders.
 */
public class FileUtil {
    /**
     * The folder of that name under the app's cache folder, made when missing.
     */
    public static File getCacheDir(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
