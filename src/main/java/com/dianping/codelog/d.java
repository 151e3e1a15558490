package com.dianping.codelog;

import com.dianping.codelog.Utils.LoganWriter;

/**
 * The code log: b writes an info line, f an error line, both to the local log with the writing
 * class as their category and the tag, when given, as their tag.
 */
public class d {

    public static void b(Class<?> cls, String msg) {
        b(cls, null, msg);
    }

    public static void b(Class<?> cls, String tag, String msg) {
        LoganWriter.writeLog("info", category(cls), tags(tag), msg);
    }

    public static void f(Class<?> cls, String tag, String msg) {
        LoganWriter.writeLog("error", category(cls), tags(tag), msg);
    }

    private static String category(Class<?> cls) {
        return cls == null ? "" : cls.getSimpleName();
    }

    private static String[] tags(String tag) {
        return tag == null ? new String[0] : new String[]{tag};
    }
}
