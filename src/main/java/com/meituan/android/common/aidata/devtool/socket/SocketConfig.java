/*
 * Holds a socket endpoint url and a timeout as a plain mutable value object. The setTimeout
 * setter, the constructor and toString each first let PatchProxy take the call when it reports
 * support for that method id, and otherwise run their own body.
 */
package com.meituan.android.common.aidata.devtool.socket;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SocketConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String url;

    public long timeout;

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        // When isSupport returns true, the dispatched handler replaces the assignment entirely, so
        // timeout keeps its previous value.
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(timeout)}, this, changeQuickRedirect, 1586203)) {
            PatchProxy.accessDispatch(new Object[]{Long.valueOf(timeout)}, this, changeQuickRedirect, 1586203);
            return;
        }
        this.timeout = timeout;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public SocketConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12611861)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12611861);
            return;
        }
        // timeout starts at 0 and url stays null until the setters run.
        this.timeout = 0L;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14701557)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14701557);
        }
        // Example: url "abc" and timeout 500 produce SocketConfig{mUrl='abc', mTimeout='500'}.
        return "SocketConfig{" +
                "mUrl='" + url + '\'' +
                ", mTimeout='" + timeout + '\'' +
                '}';
    }
}
