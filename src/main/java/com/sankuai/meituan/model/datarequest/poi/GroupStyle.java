/*
 * Serializable holder pairing a display length and business name with one NewDealInfoStyle block
 * in groupInfo. Unless PatchProxy takes the constructor call, showLength starts at 0 and
 * businessName at an empty string, while groupInfo has no default and stays null until assigned.
 */
package com.sankuai.meituan.model.datarequest.poi;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.model.NoProguard;

import java.io.Serializable;

@NoProguard
public class GroupStyle implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Integer showLength;
    public String businessName;
    public NewDealInfoStyle groupInfo;

    public GroupStyle() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "70936ed75df864842f734e95f22bb5be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "70936ed75df864842f734e95f22bb5be");
            return;
        }
        this.showLength = 0;
        this.businessName = "";
    }
}
