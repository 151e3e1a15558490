/*
 * Plain bean for one cached entry, made of a string key, raw bytes and a lastModified value, which
 * BaseBlobDao stores with key as primary key.
 */
package com.sankuai.meituan.model.dao;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BaseBlob {
    public static ChangeQuickRedirect changeQuickRedirect;
    private byte[] data;
    private String key;
    private Long lastModified;

    public BaseBlob() {
        // Hands the call to an installed hot patch, if any
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "88d814441d38e03510261a3a1c73003f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "88d814441d38e03510261a3a1c73003f", new Class[0], Void.TYPE);
        }
    }
}
