/*
 * Serializable row of five text fields, used as the innermost element of NewDealDataStyle.menu.
 * Unless PatchProxy takes the constructor call, every field starts as an empty string, so a fresh
 * row never yields null for any of them.
 */
package com.sankuai.meituan.model.datarequest.poi;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.model.NoProguard;

import java.io.Serializable;

@NoProguard
public class NewDealDataMenuStyle implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String content;
    public String total;
    public String price;
    public String specification;
    public String type;

    public NewDealDataMenuStyle() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ed9638534aaf5c6cf572ad4e05738282", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ed9638534aaf5c6cf572ad4e05738282");
            return;
        }
        this.content = "";
        this.total = "";
        this.price = "";
        this.specification = "";
        this.type = "";
    }
}
