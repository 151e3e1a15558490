/*
 * Pairs a ToComputeUnit with the PositionInfo entries it relates to. The constructor creates an
 * empty unit unless a patch takes the call, while the position list is left for callers to assign.
 */
package com.dianping.ELinkToLog.Compare;

import android.support.annotation.Keep;

import com.dianping.ELinkToLog.Compare.HornConfig.PositionInfo;
import com.dianping.ELinkToLog.Compare.HornConfig.ToComputeUnit;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 用于数据比较的节点
 * 封装比较能力和对应的定位节点
 */
@Keep
public class ComputeNode {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ToComputeUnit mToComputeUnit;

    /**
     * Null until assigned; nothing in this class creates the list.
     */
    public List<PositionInfo> mRelatedPositionInfoList;

    public ComputeNode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9203619)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9203619);
        } else {
            mToComputeUnit = new ToComputeUnit();
        }
    }
}
