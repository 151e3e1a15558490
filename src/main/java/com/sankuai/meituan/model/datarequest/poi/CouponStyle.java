/*
 * Serializable holder pairing a display length and business name with one NewDealInfoStyle block
 * in couponInfo. Unless PatchProxy takes the constructor call, showLength starts at 0 and
 * businessName at an empty string, while couponInfo has no default and stays null until assigned.
 */
package com.sankuai.meituan.model.datarequest.poi;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.model.NoProguard;

import java.io.Serializable;

@NoProguard
public class CouponStyle implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Integer showLength;
    public String businessName;
    public NewDealInfoStyle couponInfo;

    public CouponStyle() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2e40cb8a30204f8b6481ab11741cf91e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2e40cb8a30204f8b6481ab11741cf91e");
            return;
        }
        this.showLength = 0;
        this.businessName = "";
    }
}
