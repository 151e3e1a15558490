/*
 * Holds an enabled flag and a map of extra values; the map is a ConcurrentHashMap, so several
 * threads can use it, and it rejects null keys and values.
 */
package com.sankuai.battery.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SafeMapBean {

    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean enabled;
    public Map<String, Object> extras;

    public SafeMapBean() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11593393)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11593393);
            return;
        }
        extras = new ConcurrentHashMap<>();
    }
}
