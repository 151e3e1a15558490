/*
 * Serializable holder for a sparkle entry's main title, subtitle, picture URL and next URL. The
 * constructor sets all four fields to empty strings unless a Robust patch takes over construction.
 */
package com.sankuai.meituan.model.datarequest.poi;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.model.NoProguard;

import java.io.Serializable;

@NoProguard
public class SparkleData implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String primeTitle;
    public String subTitle;
    public String picUrl;
    public String nextUrl;

    public SparkleData() {
        // Robust hot-patch dispatch
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = SparkleData.changeQuickRedirect;
        // If PatchProxy.isSupport reports a patch for this constructor, accessDispatch runs it and
        // the return skips the defaults below, so the fields stay null.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "84b8793aa4d950dd74dee752f2357646",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "84b8793aa4d950dd74dee752f2357646");
            return;
        }
        primeTitle = "";
        subTitle = "";
        picUrl = "";
        nextUrl = "";
    }
}
