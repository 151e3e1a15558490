/*
 * Contract for sinks that take error and warning messages and can flush.
 */
package com.dianping.codelog.Appender;

public interface LogAppender {
    void logError(String tag, String msg, String category);
    void logWarn(String tag, String msg, String category);
    void flush();
}
