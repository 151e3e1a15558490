/*
 * Holds a raw byte payload together with a URI string, a URI key and a last-modified time. Its
 * only logic is the patch check in the constructor.
 */
package com.sankuai.meituan.model.dao;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DealFilters {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String uriKey;
    private String uri;
    /**
     * DealFiltersDao stores this in the BLOB column DATA exactly as given.
     */
    private byte[] data;
    private Long lastModified;

    public DealFilters() {
        // Hand over to an installed hot patch, if any
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "30ee047e1722a6e6a909466e2b2002f3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "30ee047e1722a6e6a909466e2b2002f3", new Class[0], Void.TYPE);
        }
    }
}
