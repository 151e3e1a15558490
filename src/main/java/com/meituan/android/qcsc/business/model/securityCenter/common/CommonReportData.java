package com.meituan.android.qcsc.business.model.securityCenter.common;

import java.io.Serializable;
import java.util.Map;

/**
 * An event the server asks the client to report: its bid and the values sent with it.
 */
public class CommonReportData implements Serializable {

    public String bid;

    public Map<String, Object> data;
}
