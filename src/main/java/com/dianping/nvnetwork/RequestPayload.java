/*
 * Plain mutable holder for one outgoing request: the url, headers and body, plus transport options
 * such as timeout, serialization, compression and flags. It sets no defaults, so unset fields keep
 * Java's zero values.
 */
package com.dianping.nvnetwork;

import java.util.Map;

public class RequestPayload {

    public String url;
    public Map<String, String> headers;
    public byte[] body;

    public byte messageType;
    public boolean secure;
    public String command;
    public long timeout;
    public byte serializeType;
    public byte compressType;
    public boolean gzip;
    public boolean cacheable;
    public String host;
    public boolean retryable;

    public boolean debug;

    public boolean async;
    public boolean heartbeat;
    public boolean needResponse;
    public long traceId;
}
