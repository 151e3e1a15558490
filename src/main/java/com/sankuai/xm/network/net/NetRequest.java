/*
 * Holds one outgoing request as public mutable fields with plain getters and setters. No field is
 * validated or given a default, so timeout, timestamp and method read as 0 and references read as
 * null until set. readBody fills the body by draining an input stream. setTimeout and setTimestamp
 * first ask PatchProxy, and they skip the assignment when it dispatches.
 */
package com.sankuai.xm.network.net;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class NetRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String body;
    public String cacheKey;
    public String contentType;
    public Map<String, String> headers;
    public String url;
    public Map<String, String> params;
    public long timeout;
    public long timestamp;
    public int method;
    public boolean followRedirect;

    /**
     * Copies the stream 512 bytes at a time into a growing buffer and, at end of stream, decodes
     * all bytes with the platform default charset. For example, a 1200-byte stream might arrive as
     * reads of 512, 512 and 176 before -1. A null stream sets body to null. On an IOException the
     * stack trace is printed and the method returns with body left at its earlier value, so the
     * bytes read so far are dropped.
     */
    public void readBody(InputStream inputStream) {
        if (PatchProxy.isSupport(new Object[]{inputStream}, this, changeQuickRedirect, 8006605)) {
            PatchProxy.accessDispatch(new Object[]{inputStream}, this, changeQuickRedirect, 8006605);
            return;
        }
        if (inputStream == null) {
            this.body = null;
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(512);
        byte[] buf = new byte[512];
        try {
            while (true) {
                try {
                    int count = inputStream.read(buf);
                    if (count != -1) {
                        out.write(buf, 0, count);
                    } else {
                        this.body = new String(out.toByteArray());
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }
        } finally {
            // Runs on both the end-of-stream return and the IOException return, so the byte buffer
            // is closed either way; the input stream itself is never closed here and stays the
            // caller's to close.
            try {
                out.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
    }

    public String getBody() {
        return this.body;
    }

    public long getTimeout() {
        return this.timeout;
    }

    public String getContentType() {
        return this.contentType;
    }

    public Map<String, String> getHeaders() {
        return this.headers;
    }

    public int getMethod() {
        return this.method;
    }

    public Map<String, String> getParams() {
        return this.params;
    }

    public String getCacheKey() {
        return this.cacheKey;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isFollowRedirect() {
        return this.followRedirect;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setTimeout(long timeout) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(timeout)}, this, changeQuickRedirect, 4828835)) {
            PatchProxy.accessDispatch(new Object[]{Long.valueOf(timeout)}, this, changeQuickRedirect, 4828835);
        } else {
            this.timeout = timeout;
        }
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setFollowRedirect(boolean followRedirect) {
        this.followRedirect = followRedirect;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void setTimestamp(long timestamp) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(timestamp)}, this, changeQuickRedirect, 6363587)) {
            PatchProxy.accessDispatch(new Object[]{Long.valueOf(timestamp)}, this, changeQuickRedirect, 6363587);
        } else {
            this.timestamp = timestamp;
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
