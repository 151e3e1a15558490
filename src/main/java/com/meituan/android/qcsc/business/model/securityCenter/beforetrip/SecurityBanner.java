package com.meituan.android.qcsc.business.model.securityCenter.beforetrip;

import com.meituan.android.qcsc.business.model.securityCenter.common.CommonClickData;
import com.meituan.android.qcsc.business.model.securityCenter.common.CommonReportData;

import java.io.Serializable;

/**
 * One banner of the before-trip safety panel.
 */
public class SecurityBanner implements Serializable {

    public String imageUrl;

    public CommonClickData clickData;

    /**
     * Reported when the banner is shown.
     */
    public CommonReportData viewReport;
}
