/*
 * Gson model of one consistency rule: an API path and its compare groups.
 */
package com.dianping.ELinkToLog.Compare.HornConfig;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

@Keep
public class ELinkCompareRule {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Expose
    public String apiPath;

    @Expose
    public List<ELinkCompareGroup> groups;

}
