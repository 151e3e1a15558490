/*
 * Turns an engine error code into a report and a handler call. The tags hold any extra entries
 * plus the code and the throwable's message; they are reported as "recce_exception" through
 * ReportHelper. Then the code, its text from RecceException.getMessage and the throwable go to the
 * context's exception handler when there is one.
 */
package com.meituan.android.recce.exception;

import com.meituan.android.recce.context.RecceContext2;
import com.meituan.android.recce.reporter.ReportHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports an engine error and hands it to the page's exception handler.
 */
public class RecceInnerExceptionDispatcher {
    private final RecceContext2 businessContext;

    public RecceInnerExceptionDispatcher(RecceContext2 businessContext) {
        this.businessContext = businessContext;
    }

    public void handleException(int code, Throwable throwable) {
        handleException(code, throwable, null);
    }

    /**
     * The extra entries are copied first, so "code" and "message" always override keys of the same
     * name in extra.
     */
    public void handleException(int code, Throwable throwable, Map<String, Object> extra) {
        String info = RecceException.getMessage(code);
        Map<String, Object> tags = new HashMap<>();
        if (extra != null) {
            tags.putAll(extra);
        }
        tags.put("code", code);
        // A null throwable gives "", while a throwable whose message is null gives the text "null"
        // through String.valueOf.
        tags.put("message", throwable != null ? String.valueOf(throwable.getMessage()) : "");
        ReportHelper.report(businessContext, "recce_exception", tags);
        // The report above is sent even with no context or handler; only the handler call is
        // skipped then.
        RecceExceptionHandler handler = businessContext != null ? businessContext.getExceptionHandler() : null;
        if (handler != null) {
            handler.handleException(code, info, throwable);
        }
    }
}
