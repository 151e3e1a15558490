package com.dianping.codelog;

/**
 * The code log by level: each line goes to the local log with its level, the writing class as its
 * category and the tag, when given, as its tag.
 */
public class CodeLogger {

    public static void verbose(Class<?> cls, String tag, String msg) {
        write("verbose", cls, tag, msg);
    }

    public static void debug(Class<?> cls, String tag, String msg) {
        write("debug", cls, tag, msg);
    }

    public static void info(Class<?> cls, String msg) {
        write("info", cls, null, msg);
    }

    public static void info(Class<?> cls, String tag, String msg) {
        write("info", cls, tag, msg);
    }

    public static void log(Class<?> cls, String tag, String msg) {
        write("info", cls, tag, msg);
    }

    public static void error(Class<?> cls, String msg) {
        write("error", cls, null, msg);
    }

    public static void error(Class<?> cls, String tag, String msg) {
        write("error", cls, tag, msg);
    }

    private static void write(String level, Class<?> cls, String tag, String msg) {
        com.dianping.codelog.Utils.LoganWriter.writeLog(level, cls == null ? "" : cls.getSimpleName(),
                tag == null ? new String[0] : new String[]{tag}, msg);
    }
}
