/*
 * Gson model of one position in a path, with transform settings, a type and a key.
 */
package com.dianping.ELinkToLog.Compare.HornConfig;

import android.support.annotation.Keep;

import com.dianping.ELinkToLog.Compare.ComputeNode;
import com.google.gson.annotations.Expose;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

@Keep
public class PositionInfo {

    public static ChangeQuickRedirect changeQuickRedirect;

    // position
    @Expose
    public String position;

    /**
     * Filled by buildComputeNodes, not read from JSON; excluded from output when Gson honours
     * Expose.
     */
    @Expose(serialize = false)
    public List<ComputeNode> nodeList;

    @Expose
    public String transformType;

    // Transform
    @Expose
    public String transformRule;

    @Expose
    public String type;

    @Expose
    public String key;
}
