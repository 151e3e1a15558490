package com.meituan.android.neohybrid.protocol.services;

/**
 * Writes a log line under the given tags.
 */
public interface EventReporter {

    void report(String msg, String... tag);
}
