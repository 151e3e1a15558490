/*
 * Supplies fragment-specific fields for the swipe unlock report events.
 */
package com.meituan.android.qcsc.business.lockscreen.ui;

import java.util.Map;

public interface ReportParamsProvider {

    Map<String, Object> getReportParams();

}
