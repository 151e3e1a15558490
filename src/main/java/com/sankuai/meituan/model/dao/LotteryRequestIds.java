/*
 * Plain record for one lottery_request_ids row: a String requestUriKey key, a String ids value and
 * a Long lastModified, built through a constructor that first defers to PatchProxy.
 */
package com.sankuai.meituan.model.dao;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LotteryRequestIds {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String ids;
    private Long lastModified;
    private String requestUriKey;

    public LotteryRequestIds() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "33818bbe4cb9f9a62d8dfa0ea024245f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "33818bbe4cb9f9a62d8dfa0ea024245f", new Class[0], Void.TYPE);
        }
    }
}
