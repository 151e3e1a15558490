/*
 * Relates a string key to a poi id and a deal id, with a constructor that only runs the patch
 * check.
 */
package com.sankuai.meituan.model.dao;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DealPoiRelation {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String key;
    private Long poiId;
    /**
     * This is primitive, so it starts at 0 rather than null and can never be null; poiId above is
     * boxed and can be.
     */
    private long dealId;

    public DealPoiRelation() {
        // Hand over to an installed hot patch, if any
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "baa5d6e21be81f55ee7d1c84d72433f4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "baa5d6e21be81f55ee7d1c84d72433f4", new Class[0], Void.TYPE);
        }
    }
}
