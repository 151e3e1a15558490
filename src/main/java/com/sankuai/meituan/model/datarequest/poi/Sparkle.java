/*
 * Serializable holder for a count and a list of SparkleData entries. Unless PatchProxy takes the
 * constructor call, count starts at 0. data gets no default, so it is null on a fresh object until
 * assigned.
 */
package com.sankuai.meituan.model.datarequest.poi;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.model.NoProguard;

import java.io.Serializable;
import java.util.List;

@NoProguard
public class Sparkle implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Integer count;
    public List<SparkleData> data;

    public Sparkle() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c65dd88c165be820420aa0a8c9fe992f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c65dd88c165be820420aa0a8c9fe992f");
            return;
        }
        this.count = 0;
    }
}
