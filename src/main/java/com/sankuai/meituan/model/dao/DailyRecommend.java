/*
 * Plain bean pairing a string key with raw byte data and a lastModified value, stored by
 * DailyRecommendDao with key as primary key.
 */
package com.sankuai.meituan.model.dao;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DailyRecommend {
    public static ChangeQuickRedirect changeQuickRedirect;
    private byte[] data;
    private String key;
    private Long lastModified;

    public DailyRecommend() {
        // Hands the call to an installed hot patch, if any
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0e13674a8cb4d3bdeeeff6df5d62ddd5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0e13674a8cb4d3bdeeeff6df5d62ddd5", new Class[0], Void.TYPE);
        }
    }
}
