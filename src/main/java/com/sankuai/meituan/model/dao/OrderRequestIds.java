/*
 * Plain record for one order_request_ids row: requestUriKey as the key, plus String ids and filter
 * values and a Long lastModified, created through a constructor that first defers to PatchProxy.
 */
package com.sankuai.meituan.model.dao;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OrderRequestIds {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String filter;
    private String ids;
    private Long lastModified;
    private String requestUriKey;

    public OrderRequestIds() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c8fc0a02aa89f7720406118f900502ef", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c8fc0a02aa89f7720406118f900502ef", new Class[0], Void.TYPE);
        }
    }
}
