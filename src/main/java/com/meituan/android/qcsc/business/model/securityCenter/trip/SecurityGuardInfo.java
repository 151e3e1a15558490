package com.meituan.android.qcsc.business.model.securityCenter.trip;

import com.meituan.android.qcsc.business.model.securityCenter.common.CommonText;

import java.io.Serializable;
import java.util.List;

/**
 * One guard row of the trip safety panel: its name, its state, and the timeline shown under it.
 */
public class SecurityGuardInfo implements Serializable {

    public CommonText leading;

    public CommonText trailing;

    public List<RmsTimeLine> timelines;
}
