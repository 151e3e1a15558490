package com.dianping.networklog;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * The app's local log: each entry has a type and tags; once {@link #init} has named a folder,
 * entries are also appended to a file per day there.
 */
public final class Logan {

    public static final String TAG = "Logan";

    public static volatile Context context;
    public static volatile String path;
    public static volatile boolean debug;

    private Logan() {
    }

    public static void init(Context context, String path) {
        Logan.context = context.getApplicationContext();
        Logan.path = path;
    }

    public static Context getContext() {
        return context;
    }

    public static String getPath() {
        return path;
    }

    public static boolean getDebug() {
        return debug;
    }

    public static void setDebug(boolean debug) {
        Logan.debug = debug;
    }

    public static void w(String log, int type) {
        w(log, type, null);
    }

    /**
     * Writes with a flag (1 marks a line that belongs to a transaction); the flag is kept in the line.
     */
    public static void w(String log, int type, int flag, String[] tags) {
        w(flag == 0 ? log : "{" + flag + "}" + log, type, tags);
    }

    public static void w(String log, int type, String[] tags) {
        String line = "[" + type + "]" + (tags == null ? "" : Arrays.toString(tags)) + " " + log;
        if (debug) {
            Log.d(TAG, line);
        }
        write(line);
    }

    /**
     * Writes a log of the given tags, for the dates given.
     */
    public static void s(String[] dates, String log) {
        s(dates, log, null);
    }

    public static void s(String[] dates, String log, String tag) {
        write("[s]" + (dates == null ? "" : Arrays.toString(dates)) + (tag == null ? "" : "[" + tag + "]") + " " + log);
    }

    public static synchronized void write(String line) {
        String dir = path;
        if (dir == null) {
            return;
        }
        Date now = new Date();
        File file = new File(dir, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now) + ".log");
        Writer writer = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            writer = new FileWriter(file, true);
            writer.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + line + "\n");
        } catch (IOException e) {
            Log.w(TAG, "write failed", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
