package com.meituan.msi.log;

/**
 * The short name of msi's log.
 */
public class MsiLog {
    public static void log(String msg) {
        MsiLogger.log(msg);
    }
}
