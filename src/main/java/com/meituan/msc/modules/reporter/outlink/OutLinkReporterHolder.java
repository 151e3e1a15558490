/*
 * Holds a single process-wide OutLinkReporter in a static field: setReporter replaces it, and
 * getReporter returns it, which is null until it is set.
 */
package com.meituan.msc.modules.reporter.outlink;

import com.meituan.robust.ChangeQuickRedirect;

public class OutLinkReporterHolder {
    public static OutLinkReporter reporter;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static OutLinkReporter getReporter() {
        return reporter;
    }

    public static void setReporter(OutLinkReporter reporter2) {
        reporter = reporter2;
    }
}
