/*
 * Plain bean pairing a string key with raw byte data and a lastModified value, stored by
 * CategoriesDao with key as primary key.
 */
package com.sankuai.meituan.model.dao;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Categories {
    public static ChangeQuickRedirect changeQuickRedirect;
    private byte[] data;
    private String key;
    private Long lastModified;

    public Categories() {
        // Hands the call to an installed hot patch, if any
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6fa7c71745a25e0616f284755ad77ce8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6fa7c71745a25e0616f284755ad77ce8", new Class[0], Void.TYPE);
        }
    }
}
