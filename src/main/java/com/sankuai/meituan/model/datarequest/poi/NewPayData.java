/*
 * Serializable record used as the element type of NewPayInfoStyle.data, held in sixteen public
 * boxed fields. Unless PatchProxy takes the constructor call, fifteen of them get defaults of 0,
 * 0L or an empty string. hourrange is the only field left null.
 */
package com.sankuai.meituan.model.datarequest.poi;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.model.NoProguard;

import java.io.Serializable;

@NoProguard
public class NewPayData implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Long endtime;
    public Integer rangetype;
    public Long begintime;
    public Integer hasrangenote;
    public String dayrange;
    public Integer type;
    public String specialdate;
    public String discount;
    public String hourrange;
    public Long id;
    public String title;
    public String timetips;
    public Integer sourcetype;
    public Integer sales;
    public String imaitonUrl;
    public String subtitle;

    public NewPayData() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4ffd12f4826d556af1a9c071e4fa4231", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4ffd12f4826d556af1a9c071e4fa4231");
            return;
        }
        // endtime, begintime and id are Longs, so their defaults need the L suffix; a plain 0
        // would box to Integer and not compile.
        this.endtime = 0L;
        this.rangetype = 0;
        this.begintime = 0L;
        this.hasrangenote = 0;
        this.dayrange = "";
        this.type = 0;
        this.specialdate = "";
        this.discount = "";
        this.id = 0L;
        this.title = "";
        this.timetips = "";
        this.sourcetype = 0;
        this.sales = 0;
        this.imaitonUrl = "";
        this.subtitle = "";
    }
}
