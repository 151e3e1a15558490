package com.sankuai.xm.network.http;

/**
 * Hears the trace of an HttpConnection. No tracing system is had here, so a connection keeps its
 * listener but has nothing to tell it.
 */
public interface TraceAnalyzer {
}
