/*
 * Plain bean holding an id and a lastModified value, both boxed Longs that stay null after
 * construction unless set later; the constructor lets PatchProxy claim the call first.
 */
package com.sankuai.meituan.model.dao;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DealAlbumRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Long id;
    private Long lastModified;

    public DealAlbumRequest() {
        // Hands the call to an installed hot patch, if any
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a2102c5f88d2dda9c9c8730d6212efe4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a2102c5f88d2dda9c9c8730d6212efe4", new Class[0], Void.TYPE);
        }
    }
}
