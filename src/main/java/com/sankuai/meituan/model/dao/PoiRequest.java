/*
 * Plain record for one poi_request row: a String uriKey key with String poiIds and extras values
 * and a Long lastModified, built through a constructor that first defers to PatchProxy.
 */
package com.sankuai.meituan.model.dao;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PoiRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String extras;
    private Long lastModified;
    private String poiIds;
    private String uriKey;

    public PoiRequest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e61a96e26adccef749dfb65723eb72d4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e61a96e26adccef749dfb65723eb72d4", new Class[0], Void.TYPE);
        }
    }
}
