/*
 * Holds one mutable value of type T, readable and writable through the public field or through
 * getValue and setValue. Either constructor may be handed off to PatchProxy instead of running its
 * body.
 */
package com.sankuai.xm.file.proxy;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ValueHolder<T> {

    public static ChangeQuickRedirect changeQuickRedirect;
    public T value;

    public ValueHolder() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport accepts this call, accessDispatch handles it and the
        // assignment below is skipped, so value keeps its default of null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1399412)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1399412);
        } else {
            this.value = null;
        }
    }

    public ValueHolder(T t) {
        Object[] objArr = {t};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 552161)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 552161);
        } else {
            this.value = t;
        }
    }

    public T getValue() {
        return this.value;
    }

    public void setValue(T t) {
        this.value = t;
    }
}
