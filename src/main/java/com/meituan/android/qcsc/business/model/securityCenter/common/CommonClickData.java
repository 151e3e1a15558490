package com.meituan.android.qcsc.business.model.securityCenter.common;

import java.io.Serializable;

/**
 * What a click on a safety-panel element does: the link it opens and the events it reports.
 */
public class CommonClickData implements Serializable {

    public String url;

    /**
     * Reported when the element is clicked.
     */
    public CommonReportData report;

    /**
     * Reported when the element is shown.
     */
    public CommonReportData viewReport;
}
