// Stands in for the React Native fork's page-trace holder (shrunk name d_2; not served):
// getInstance() the one holder, getTraceListener() the trace listener that hears of a page's
// created views (none here).
package com.facebook.react.log;

public final class ReactPageTracer {

    private static final ReactPageTracer INSTANCE = new ReactPageTracer();

    public static ReactPageTracer getInstance() {
        return INSTANCE;
    }

    public Object getTraceListener() {
        return null;
    }
}
