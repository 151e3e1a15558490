/*
 * Abstract metadata for one network request. Subclasses must supply the network name, type,
 * timestamp and content length, and may override the rest. By default, priority and retry count
 * are -1, text fields are empty strings, cacheable is false and extra is null.
 */
package com.sankuai.meituan.kernel.net;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class NetInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int getPriority() {
        return -1;
    }

    public String getHost() {
        // A patched value, if present, replaces the empty-string default; the same guard precedes
        // each String getter below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13148756)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13148756);
        }
        return "";
    }

    public String getPath() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10814664)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10814664);
        }
        return "";
    }

    public String getScheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4206315)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4206315);
        }
        return "";
    }

    public String getMethod() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13050224)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13050224);
        }
        return "";
    }

    public int getRetryCount() {
        return -1;
    }

    public String getRequestId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10459531)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10459531);
        }
        return "";
    }

    public abstract String getNetworkName();

    public abstract int getNetworkType();

    public abstract long getTimestamp();

    public boolean isCacheable() {
        return false;
    }

    public String getUserAgent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13132493)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13132493);
        }
        return "";
    }

    /**
     * Returned as long, but NetStatReporter.reportNetStat takes contentLength as int, so a caller
     * forwarding it must narrow the value.
     */
    public abstract long getContentLength();

    /**
     * Defaults to null, so callers must handle a missing extra.
     */
    public Object getExtra() {
        return null;
    }


    public String getSessionId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5044515)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5044515);
        }
        return "";
    }
}
