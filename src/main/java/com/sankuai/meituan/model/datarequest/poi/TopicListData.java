/*
 * Serializable holder for one topic entry's icon URL, title and next URL. Each field starts as an
 * empty string unless a Robust patch replaces construction.
 */
package com.sankuai.meituan.model.datarequest.poi;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.model.NoProguard;

import java.io.Serializable;

@NoProguard
public class TopicListData implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String iconUrl;
    public String title;
    public String nextUrl;

    public TopicListData() {
        // Robust hot-patch dispatch
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = TopicListData.changeQuickRedirect;
        // A supported patch runs through accessDispatch and returns early, so the empty-string
        // defaults are skipped and the fields remain null.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "c3ba818bf711c7e474e0cd5d9e1643d8",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "c3ba818bf711c7e474e0cd5d9e1643d8");
            return;
        }
        // Empty strings mean an unpatched instance has no null text fields.
        iconUrl = "";
        title = "";
        nextUrl = "";
    }
}
