package com.meituan.msc.modules.reporter.outlink;

/**
 * Reports the app's launches from outside links.
 */
public interface OutLinkReporter {
}
