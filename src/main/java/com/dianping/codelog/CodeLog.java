package com.dianping.codelog;

/**
 * Short form of the code log: log writes an info line.
 */
public class CodeLog {

    public static void log(Class<?> cls, String tag, String msg) {
        CodeLogger.info(cls, tag, msg);
    }
}
