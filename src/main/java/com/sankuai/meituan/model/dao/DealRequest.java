/*
 * Holds a URI key, a dealIds string, an extras string and a last-modified time. dealIds is a
 * single String, so its users must pack any list of ids into one value and unpack it again.
 */
package com.sankuai.meituan.model.dao;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DealRequest {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String uriKey;
    private String dealIds;
    private String extras;
    private Long lastModified;

    public DealRequest() {
        // Hand over to an installed hot patch, if any
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5b412d6a64eacbf9bdf6c1285f45e9c6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5b412d6a64eacbf9bdf6c1285f45e9c6", new Class[0], Void.TYPE);
        }
    }
}
