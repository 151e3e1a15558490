package com.meituan.android.mrn.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Reads the lines that a tag wrote to the device log (logcat), at a level and above, off the
 * calling thread.
 */
public class LogUtils {

    private static final LogUtils INSTANCE = new LogUtils();

    public static LogUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Told the log text, "" when there is none or the log can't be read.
     */
    public interface LogCallback {
        void onLogResult(String log);
    }

    public void fetchLog(final String tag, final String level, final LogCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onLogResult(readLog(tag, level));
            }
        }, "mrn-log-fetch").start();
    }

    public static String readLog(String tag, String level) {
        StringBuilder builder = new StringBuilder();
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-v", "time", tag + ":" + level, "*:S"});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("---------")) {
                    continue;
                }
                builder.append(line).append('\n');
            }
            reader.close();
        } catch (Exception e) {
            return "";
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return builder.toString();
    }

    /**
     * The message, the given stack and the throwable's stack, one per line; the null ones are
     * left out.
     */
    public static String formatLogMessage(String message, String exceptionStack, Throwable throwable) {
        StringBuilder builder = new StringBuilder();
        if (message != null) {
            builder.append(message);
        }
        if (exceptionStack != null) {
            if (builder.length() > 0) {
                builder.append('\n');
            }
            builder.append(exceptionStack);
        }
        if (throwable != null) {
            if (builder.length() > 0) {
                builder.append('\n');
            }
            builder.append(Log.getStackTraceString(throwable));
        }
        return builder.toString();
    }
}
