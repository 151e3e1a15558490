/*
 * Gson model of one compare group within a rule: an anchor position, further positions computed
 * relative to it, a per-group sample rate and a precondition.
 */
package com.dianping.ELinkToLog.Compare.HornConfig;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

@Keep
public class ELinkCompareGroup {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Expose
    public String id;

    @Expose
    public PositionInfo anchor;

    @Expose
    public double compareSample;

    @Expose
    public List<PositionInfo> restComputeItems;

    @Expose
    public PreCondition preCondition;

    @Keep
    public class PreCondition {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Expose
        public String position;

        @Expose
        public List<String> value;
    }

}
