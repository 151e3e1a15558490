package com.meituan.android.qcsc.business.model.securityCenter.trip;

import com.meituan.android.qcsc.business.model.securityCenter.common.CommonBtn;
import com.meituan.android.qcsc.business.model.securityCenter.common.CommonText;

import java.io.Serializable;
import java.util.List;

/**
 * One step of the trip safety panel with its sections; the active step is the current one.
 */
public class SecurityStepInfo implements Serializable {

    public CommonText title;

    public String stepColor;

    public boolean isActive;

    public List<SecuritySection> sections;

    public CommonBtn rightButton;
}
