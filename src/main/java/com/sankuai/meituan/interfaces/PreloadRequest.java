/*
 * Holds one request: a name, an enabled flag, a timestamp and a parameter map. The constructor
 * sets them and the getters read them, though the fields are also public and writable, and the map
 * is kept by reference rather than copied.
 */
package com.sankuai.meituan.interfaces;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class PreloadRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String name;
    public boolean enabled;
    public long timestamp;
    public Map<String, Object> params;

    public PreloadRequest(String name, boolean enabled, long timestamp, Map<String, Object> params) {
        // The boolean and long are boxed, as Byte 1 or 0 and as Long, to fit the Object array the
        // patch check takes. When a patch handles the constructor, the early return skips the
        // assignments, and the fields stay null, false and 0 unless the patch sets them.
        Object[] args = {name, new Byte(enabled ? (byte) 1 : (byte) 0), new Long(timestamp), params};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8138292)) {
            PatchProxy.accessDispatch(args, this, redirect, 8138292);
            return;
        }
        this.name = name;
        this.enabled = enabled;
        this.timestamp = timestamp;
        this.params = params;
    }

    public Map<String, Object> getParams() {
        return this.params;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getName() {
        return this.name;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
