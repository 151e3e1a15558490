package com.dianping.codelog.Utils;

/**
 * Formats a code log line: the message with the name of the thread that wrote it.
 */
public class LogFormatter {

    public static String format(String message) {
        return "[" + Thread.currentThread().getName() + "] " + message;
    }
}
