/*
 * Serializable holder pairing a display length and business name with one NewPayInfoStyle block in
 * payInfo. Unless PatchProxy takes the constructor call, showLength starts at 0 and businessName
 * at an empty string, while payInfo has no default and stays null until assigned.
 */
package com.sankuai.meituan.model.datarequest.poi;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.model.NoProguard;

import java.io.Serializable;

@NoProguard
public class PayStyle implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Integer showLength;
    public String businessName;
    public NewPayInfoStyle payInfo;

    public PayStyle() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4c01731f83414016c128c9e06a48fe79", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4c01731f83414016c128c9e06a48fe79");
            return;
        }
        this.showLength = 0;
        this.businessName = "";
    }
}
