/*
 * Stores a map as a JSON file in a "paybase" folder inside the app's private files directory. The
 * context comes from PayConfig's provider on each call, and a null name stops the save before any
 * file work.
 */
package com.meituan.android.paybase.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.meituan.android.paybase.config.PayConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

public final class FileUtils {
    public static final String DIR_NAME = "paybase";

    private FileUtils() {
    }

    /**
     * Writes values as JSON to the file name in the app's payment folder; false when there is no
     * app context yet or the write fails.
     */
    public static boolean save(String name, Map<String, ?> values) {
        Context context = PayConfig.getProvider() == null ? null : PayConfig.getProvider().getApplicationContext();
        if (context == null || name == null) {
            return false;
        }
        File dir = new File(context.getFilesDir(), DIR_NAME);
        // The folder is created, with any missing parents, only when it does not exist yet; an
        // existing folder skips mkdirs.
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            // The stream opens without append mode, so each save replaces any earlier file of the
            // same name.
            out = new FileOutputStream(new File(dir, name));
            out.write(new Gson().toJson(values).getBytes("UTF-8"));
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            // The stream closes in finally on both the success and exception paths; a failed close
            // is swallowed and does not change the result already chosen.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
