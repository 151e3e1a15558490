/*
 * Holds the scope and group pair for one offline request; both values are fixed at construction
 * and read through getters.
 */
package com.dianping.titans.offline.entity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OfflineRequestEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String scope;
    public String group;


    public OfflineRequestEntity(String scope, String group) {
        // If PatchProxy reports a patch for this constructor, it runs instead and neither field is
        // assigned, so both stay null.
        if (PatchProxy.isSupport(new Object[]{scope, group}, this, changeQuickRedirect, false, "24e0ba0629208f7aa7ee0399263bd6b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{scope, group}, this, changeQuickRedirect, false, "24e0ba0629208f7aa7ee0399263bd6b3");
            return;
        }
        this.scope = scope;
        this.group = group;
    }

    public String getScope() {
        return scope;
    }

    public String getGroup() {
        return group;
    }

}
