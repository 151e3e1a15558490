package com.meituan.android.qcsc.business.model.securityCenter.beforetrip;

import com.meituan.android.qcsc.business.model.securityCenter.common.CommonClickData;
import com.meituan.android.qcsc.business.model.securityCenter.common.CommonReportData;

import java.io.Serializable;

/**
 * One row of the special column: a background picture, the event reported when it is first
 * shown and what a click on it does.
 */
public class SecurityColumnItem implements Serializable {

    public String backgroundUrl;

    public CommonReportData viewReport;

    public CommonClickData clickData;
}
