/*
 * Holds one outgoing request: the parts set through Builder (id, url, method, headers, body
 * stream, timeout) and mutable fields that routing and queueing code fills in while the request is
 * handled. Those mutable fields are priority, wait times, route flags and perfExtraMap. newBuilder
 * carries only the Builder parts, so a rebuilt request starts with a fresh perfExtraMap, priority
 * 0, null colorTags and every flag false. body() adapts the input stream to a retrofit
 * RequestBody.
 */
package com.dianping.nvnetwork;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A request of the network service: url, method, headers, body stream and timeout.
 */
public class Request {

    /**
     * Taken from the builder, or System.nanoTime() written in decimal when none was set.
     */
    public final String reqId;
    public final String url;
    public final String method;
    /**
     * Shared with the builder, not copied, so a header added to the builder after build also shows
     * on this request.
     */
    public final HashMap<String, String> headers;
    /**
     * Read to its end by send or by body().writeTo; newBuilder hands this same stream object to
     * the copy, so both requests share whatever is left of it.
     */
    public final InputStream input;
    /**
     * 0 or less makes send fall back to its 15000 ms default.
     */
    public final int timeout;
    /**
     * Queue priority of the request (larger is served first; 0 when none was set).
     */
    public volatile int priority;
    public List<String> colorTags;
    public boolean forceHttpTunnel;
    /**
     * Set only through the _internalSet methods; 0 until then.
     */
    public volatile long waitStartTime;
    public volatile long waitEndTime;
    /**
     * Figures about the request's route and queueing, reported with its result.
     */
    public final Map<String, String> perfExtraMap = new ConcurrentHashMap<>();
    /**
     * Each flag starts false and changes only through its setter or a direct field write.
     */
    public boolean isRefused;
    public boolean isOnlyTcp;
    public boolean isOnlyQuic;
    public boolean isFailOver;
    public boolean isPostFailOver;

    public Request(Builder builder) {
        this.reqId = builder.reqId != null ? builder.reqId : String.valueOf(System.nanoTime());
        this.url = builder.url;
        this.method = builder.method;
        this.headers = builder.headers;
        this.input = builder.input;
        this.timeout = builder.timeout;
    }

    public String reqId() {
        return reqId;
    }

    public String url() {
        return url;
    }

    public String urlString() {
        return url;
    }

    /**
     * The value of the header (case-insensitive), or null.
     */
    public String header(String name) {
        // A missing headers map or a null name yields null instead of throwing.
        if (headers == null || name == null) {
            return null;
        }
        // Linear scan, so "content-type" finds a key stored as "Content-Type"; when two keys
        // differ only in case, whichever the map iterates first wins.
        for (java.util.Map.Entry<String, String> entry : headers.entrySet()) {
            if (name.equalsIgnoreCase(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    public String method() {
        return method;
    }

    public HashMap<String, String> headers() {
        return headers;
    }

    public InputStream input() {
        return input;
    }

    public int timeout() {
        return timeout;
    }

    /**
     * The body stream as a body of the Content-Type header, or null when there is none. Writing
     * it reads the stream.
     */
    public com.sankuai.meituan.retrofit2.RequestBody body() {
        if (input == null) {
            return null;
        }
        // Looked up once when the body is made, so later header changes do not alter its content
        // type.
        final String contentType = header("Content-Type");
        return new com.sankuai.meituan.retrofit2.RequestBody() {
            @Override
            public String contentType() {
                return contentType;
            }

            @Override
            public void writeTo(java.io.OutputStream sink) throws java.io.IOException {
                // Closes neither the input nor the sink, and a second writeTo finds the stream
                // already at its end and writes nothing.
                byte[] buffer = new byte[4096];
                int n;
                while ((n = input.read(buffer)) != -1) {
                    sink.write(buffer, 0, n);
                }
            }
        };
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public List<String> getColorTags() {
        return colorTags;
    }

    /**
     * Adds a header to this request; headers is never null for a built request.
     */
    public void addHeaders(String name, String value) {
        // Writes into the map shared with the builder this request was built from.
        headers.put(name, value);
    }

    /**
     * True when the request must go over plain HTTP, never over a tunnel.
     */
    public boolean forceHttpTunnel() {
        return forceHttpTunnel;
    }

    public void _internalSetWaitStartTime(long time) {
        this.waitStartTime = time;
    }

    public void _internalSetWaitEndTime(long time) {
        this.waitEndTime = time;
    }

    public long getWaitStartTime() {
        return waitStartTime;
    }

    public long getWaitEndTime() {
        return waitEndTime;
    }

    public Map<String, String> getPerfExtraMap() {
        return perfExtraMap;
    }

    public void setIsRefused(boolean isRefused) {
        this.isRefused = isRefused;
    }

    public void setIsOnlyTcp(boolean isOnlyTcp) {
        this.isOnlyTcp = isOnlyTcp;
    }

    public void setIsOnlyQuic(boolean isOnlyQuic) {
        this.isOnlyQuic = isOnlyQuic;
    }

    public void setIsFailOver(boolean isFailOver) {
        this.isFailOver = isFailOver;
    }

    public void setIsPostFailOver(boolean isPostFailOver) {
        this.isPostFailOver = isPostFailOver;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    @Override
    public String toString() {
        // Example: method GET and url u print "GET u"; a null method prints "null u".
        return method + " " + url;
    }

    /**
     * Builds a Request; the method is GET unless set.
     */
    public static class Builder {
        public String reqId;
        public String url;
        /**
         * method(null) is stored as null, and send then still uses GET.
         */
        public String method = "GET";
        public HashMap<String, String> headers = new HashMap<>();
        public InputStream input;
        public int timeout;

        public Builder() {
        }

        public Builder(Request request) {
            this.reqId = request.reqId;
            this.url = request.url;
            this.method = request.method;
            // Copies the header map so headers added to the new builder do not reach the original
            // request; a null map becomes an empty one.
            this.headers = request.headers == null ? new HashMap<String, String>() : new HashMap<>(request.headers);
            this.input = request.input;
            this.timeout = request.timeout;
        }

        public Builder reqId(String reqId) {
            this.reqId = reqId;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder headers(HashMap<String, String> headers) {
            // Stores the given map itself, so the caller's later changes show in the built
            // request; null becomes an empty map, so addHeaders never meets null.
            this.headers = headers == null ? new HashMap<String, String>() : headers;
            return this;
        }

        public Builder addHeaders(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public Builder input(InputStream input) {
            this.input = input;
            return this;
        }

        /**
         * In milliseconds; left at 0 when unset, which send treats as its default.
         */
        public Builder timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
