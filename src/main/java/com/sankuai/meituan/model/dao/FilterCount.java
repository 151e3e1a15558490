/*
 * Plain record for one filterCount row: a String keyId, a byte[] data payload and a Long
 * lastModified value, built through a constructor that first hands its body to PatchProxy.
 */
package com.sankuai.meituan.model.dao;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FilterCount {
    public static ChangeQuickRedirect changeQuickRedirect;
    private byte[] data;
    private String keyId;
    private Long lastModified;

    public FilterCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6c3916e6537f1fe8573366fb856ed72a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6c3916e6537f1fe8573366fb856ed72a", new Class[0], Void.TYPE);
        }
    }
}
