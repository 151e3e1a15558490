/*
 * Holds a string key with an optional value of type T. Both fields are public and mutable, and the
 * getters simply return them.
 */
package com.meituan.msc.modules.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class KeyValuePair<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String key;
    public T data;

    public KeyValuePair(String key, T data) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a patch redirect supports this constructor, the patched body runs instead and the
        // assignments below are skipped.
        if (redirect != null && PatchProxy.isSupport(new Object[]{key, data}, this, redirect, 7335362)) {
            PatchProxy.accessDispatch(new Object[]{key, data}, this, redirect, 7335362);
            return;
        }
        this.key = key;
        this.data = data;
    }

    /**
     * Key-only form, where data stays null until it is assigned.
     */
    public KeyValuePair(String key) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (redirect != null && PatchProxy.isSupport(new Object[]{key}, this, redirect, 13197337)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, redirect, 13197337);
            return;
        }
        this.key = key;
    }

    public T getValue() {
        return data;
    }

    public String getKey() {
        return key;
    }
}
