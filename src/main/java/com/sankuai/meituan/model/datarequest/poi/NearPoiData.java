/*
 * Serializable record of one category count entry, used as the element type of NearPoi.data.
 * Unless PatchProxy takes the constructor call, all four fields get non-null defaults: cateName is
 * empty, and cateId, parentID and count are 0.
 */
package com.sankuai.meituan.model.datarequest.poi;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.model.NoProguard;

import java.io.Serializable;

@NoProguard
public class NearPoiData implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Integer parentID;
    public String cateName;
    public Integer cateId;
    public Integer count;

    public NearPoiData() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cfbd5b060657e39702b3889d1dbdb205", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cfbd5b060657e39702b3889d1dbdb205");
            return;
        }
        this.cateName = "";
        this.cateId = 0;
        this.parentID = 0;
        this.count = 0;
    }
}
