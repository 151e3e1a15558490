/*
 * A mutable box for one value: getValue returns what the constructor or the latest setValue
 * stored, and the no-argument constructor leaves it null.
 */
package com.meituan.android.pay.base.utils.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ValueHolder<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public T value;

    public ValueHolder() {
        // Nothing
    }

    public ValueHolder(T t) {
        if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, 12052750)) {
            PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, 12052750);
            return;
        }
        value = t;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
