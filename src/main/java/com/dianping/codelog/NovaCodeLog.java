package com.dianping.codelog;

import com.dianping.codelog.Utils.LoganWriter;

/**
 * The code log: info writes an info line, error an error line, both to the local log with the writing
 * class as their category and the tag, when given, as their tag.
 */
public class NovaCodeLog {

    public static void info(Class<?> cls, String msg) {
        info(cls, null, msg);
    }

    public static void info(Class<?> cls, String tag, String msg) {
        LoganWriter.writeLog("info", category(cls), tags(tag), msg);
    }

    public static void error(Class<?> cls, String tag, String msg) {
        LoganWriter.writeLog("error", category(cls), tags(tag), msg);
    }

    private static String category(Class<?> cls) {
        return cls == null ? "" : cls.getSimpleName();
    }

    private static String[] tags(String tag) {
        return tag == null ? new String[0] : new String[]{tag};
    }
}
