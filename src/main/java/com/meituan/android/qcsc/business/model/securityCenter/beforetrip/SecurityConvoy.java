package com.meituan.android.qcsc.business.model.securityCenter.beforetrip;

import com.meituan.android.qcsc.business.model.securityCenter.common.CommonClickData;
import com.meituan.android.qcsc.business.model.securityCenter.common.CommonReportData;
import com.meituan.android.qcsc.business.model.securityCenter.common.CommonText;

import java.io.Serializable;

/**
 * One escort item of the before-trip safety panel: its icon, title and state.
 */
public class SecurityConvoy implements Serializable {

    public String icon;

    public CommonText title;

    public CommonText description;

    public CommonReportData viewReport;

    public CommonClickData clickData;
}
