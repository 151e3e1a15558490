/*
 * Backs the storage protocol with a thread-safe in-memory map from string keys to arbitrary
 * values. Null keys and values are screened out before they reach the map: put ignores them, and
 * get and remove answer null.
 */
package com.meituan.android.neohybrid.framework.app;

import com.meituan.android.neohybrid.protocol.app.ProtocolStorage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 存储工程属性
 */
@SuppressWarnings("unused")
public class AppAttributes implements ProtocolStorage {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A ConcurrentHashMap, which throws on null keys or values. The null guards in each method
     * keep those calls from failing.
     */
    public Map<String, Object> attributes;

    public AppAttributes() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 10541401)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 10541401);
            return;
        }
        attributes = new ConcurrentHashMap<>();
    }

    @Override
    public void put(String key, Object value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, 3093157)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, 3093157);
            return;
        }
        // A null key or value is dropped silently rather than stored. Any earlier value under that
        // key stays in place.
        if (key == null || value == null) {
            return;
        }
        attributes.put(key, value);
    }

    @Override
    public Object get(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 12920532)) {
            return PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 12920532);
        }
        if (key == null) {
            return null;
        }
        // Because null values are never stored, a null result here always means the key is absent.
        return attributes.get(key);
    }

    @Override
    public Object remove(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 5541060)) {
            return PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 5541060);
        }
        if (key == null) {
            return null;
        }
        return attributes.remove(key);
    }
}
