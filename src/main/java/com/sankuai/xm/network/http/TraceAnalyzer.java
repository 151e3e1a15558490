package com.sankuai.xm.network.http;

import java.io.OutputStream;

/**
 * The listener of an HttpConnection that writes the request's body: the connection hands it its
 * output stream when the request is sent, before the response is read. The stream stays the
 * connection's.
 */
public interface TraceAnalyzer {

    void writeTo(OutputStream out);
}
