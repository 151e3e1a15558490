package com.sankuai.xm.imui.common.report;

import com.sankuai.xm.monitor.report.ExceptionReporter;

/**
 * Reports an exception of the chat UI, with the place it came from when given.
 */
public class ErrorReporter {

    public static void report(Throwable e) {
        ExceptionReporter.report("imui", "", e);
    }

    public static void report(Throwable e, String format, Object... args) {
        ExceptionReporter.report("imui", format == null ? "" : String.format(format, args), e);
    }
}
