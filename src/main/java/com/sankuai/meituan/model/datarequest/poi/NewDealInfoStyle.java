/*
 * Serializable wrapper for a list of NewDealDataStyle records, carried by CouponStyle and
 * GroupStyle. Unless PatchProxy takes the constructor call, every field except data gets a
 * non-null default of 0 or an empty string. data stays null on a fresh object, so iterating it
 * without a check throws NullPointerException.
 */
package com.sankuai.meituan.model.datarequest.poi;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.model.NoProguard;

import java.io.Serializable;
import java.util.List;

@NoProguard
public class NewDealInfoStyle implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<NewDealDataStyle> data;
    public Integer count;
    public String stid;
    public String mealcount;
    public Integer foldThreshold;
    public String iconUrl;

    public NewDealInfoStyle() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f984aed109185e1d73d6d0fb921d5bc7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f984aed109185e1d73d6d0fb921d5bc7");
            return;
        }
        this.stid = "";
        this.count = 0;
        this.mealcount = "";
        this.foldThreshold = 0;
        this.iconUrl = "";
    }
}
