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
    /**
     * The app's id at the log server, sent with each upload.
     */
    public static volatile int appid;
    /**
     * A beta build: the log's settings are taken afresh on each parse.
     */
    public static volatile boolean beta;
    /**
     * Set once the log's engine has started in this process.
     */
    public static volatile boolean initEnd;
    /**
     * The last thermal status the system told (0: none).
     */
    public static volatile int thermalStatus;
    /**
     * Told of the state of each upload (by its date).
     */
    public static volatile UploadStatusListener uploadStatusListener;
    /**
     * Told of the result code of each write of the log's writer.
     */
    public static volatile LogCallback logWriteStatusListener;

    /**
     * Told of the state of an upload of the log files of a date.
     */
    public interface UploadStatusListener {

        void onLisenterUploadLogStatus(String dateStr, int status);
    }

    private Logan() {
    }

    public static void init(Context context, String path) {
        Logan.context = context.getApplicationContext();
        Logan.path = path;
        LoganCenter.getInstance().checkContextAndInit();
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

    public static boolean getBeta() {
        return beta;
    }

    /**
     * The app's build: its version code, empty before init.
     */
    public static String getBuildId() {
        Context appContext = context;
        if (appContext == null) {
            return "";
        }
        try {
            return String.valueOf(appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            return "";
        }
    }

    public static void onListenerUploadLogStatus(String date, int status) {
        UploadStatusListener listener = uploadStatusListener;
        if (listener != null) {
            listener.onLisenterUploadLogStatus(date, status);
        }
    }

    public static void onListenerLogWriteStatus(String log, int cmd) {
        LogCallback listener = logWriteStatusListener;
        if (listener != null) {
            listener.onLog(log, cmd);
        }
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

    /**
     * Writes with the times the caller took (when the entry was made and how long it lasted).
     */
    public static void w(String log, int type, int flag, String[] tags, long time, long duration) {
        w(log, type, flag, tags);
    }

    /**
     * Writes a warning of a business (its id is the tag).
     */
    public static void WARN(String bizId, String log, int type, String[] tags) {
        String[] all = tags == null ? new String[]{bizId} : concat(bizId, tags);
        w(log, type, all);
    }

    private static String[] concat(String first, String[] rest) {
        String[] all = new String[rest.length + 1];
        all[0] = first;
        System.arraycopy(rest, 0, all, 1, rest.length);
        return all;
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

    /**
     * Asks for the upload of the logs of the dates ("yyyy-MM-dd") under the union id, from the
     * source tag, and notes the request in the log.
     */
    public static void s(String[] dates, String log, String tag) {
        LoganCenter.getInstance().sendLog(dates, log, false, 0, 0, false, false, null, null, tag);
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
