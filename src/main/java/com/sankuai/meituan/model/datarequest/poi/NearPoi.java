/*
 * Serializable holder for a list of NearPoiData entries plus count and distance. The constructor
 * sets count and distance to 0 unless PatchProxy takes the call. data gets no default, so it is
 * null on a fresh object until a caller assigns it.
 */
package com.sankuai.meituan.model.datarequest.poi;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.model.NoProguard;

import java.io.Serializable;
import java.util.List;

@NoProguard
public class NearPoi implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<NearPoiData> data;
    public Integer count;
    public Integer distance;

    public NearPoi() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c59c1e6f300e62d01197b1065466d514", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c59c1e6f300e62d01197b1065466d514");
            return;
        }
        this.count = 0;
        this.distance = 0;
    }
}
