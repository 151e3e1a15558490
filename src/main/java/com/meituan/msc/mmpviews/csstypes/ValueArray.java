/*
 * Resolves a position to a stored value: an index past the end falls back to the first item, and a
 * null or empty array falls back to the default that the subclass builds.
 */
package com.meituan.msc.mmpviews.csstypes;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

abstract public class ValueArray<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public T[] items;

    @NonNull
    public T get(int position) {
        ChangeQuickRedirect changeQuickRedirect = ValueArray.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, 8806348)) {
            return (T) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, 8806348);
        }
        if (items == null || items.length == 0) {
            return createDefault();
        }
        if (items.length > position) {
            return items[position];
        }
        return items[0];
    }

    /**
     * Unlike get, this does not guard against null, so it throws NullPointerException when items
     * is null.
     */
    public int size() {
        return items.length;
    }

    abstract public T createDefault();
}
