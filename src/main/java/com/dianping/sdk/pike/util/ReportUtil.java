/*
 * Turns Pike events into one text line each and writes it to the Logan log under type 11, keeping
 * the latest line in a volatile field. Both report overloads build their line and pass it to
 * write.
 */
package com.dianping.sdk.pike.util;

import com.dianping.networklog.Logan;

/**
 * Reports Pike events (a code with the command, business, topic and details) to the log.
 */
public class ReportUtil {

    public static final int LOG_TYPE = 11;

    /** The last line reported, for checks. */
    public static volatile String lastReport;

    public static void report(int code, int command, String bzId, String key, String msg, int count,
                              String info, boolean foreground, boolean success, boolean background,
                              boolean sample, int flag, int upBytes, int downBytes) {
        write("pike_report code=" + code + " command=" + command + " bzId=" + bzId + " key=" + key
                + " msg=" + msg + " count=" + count + " info=" + info + " background=" + background
                + " flag=" + flag + " up=" + upBytes + " down=" + downBytes);
    }

    /**
     * The event text starts the line, where the other overload always starts with pike_report.
     */
    public static void report(String event, int code, int command, int upBytes, int downBytes,
                              String bzId, String info, String extra) {
        write(event + " code=" + code + " command=" + command + " up=" + upBytes + " down=" + downBytes
                + " bzId=" + bzId + " info=" + info + " extra=" + extra);
    }

    private static void write(String line) {
        // Set before logging, so it holds the line even if Logan.w throws.
        lastReport = line;
        Logan.w(line, LOG_TYPE);
    }
}
