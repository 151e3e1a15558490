/*
 * Holds a byte payload and a last-modified time for one deal id, with the constructor's patch
 * check as its only code. did is a boxed Long, so it stays null until set.
 */
package com.sankuai.meituan.model.dao;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DealPitchHtml {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Long did;
    private byte[] data;
    private Long lastModified;

    public DealPitchHtml() {
        // Hand over to an installed hot patch, if any
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b811886035455752e5cff7dbe41962f7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b811886035455752e5cff7dbe41962f7", new Class[0], Void.TYPE);
        }
    }
}
