/*
 * Holds three render time points that RenderSpendTimeStatistic reports; unset zero fields are
 * skipped.
 */
package com.meituan.msc.performance;

public class ViewTiming {
    public long parseCssStart;
    public long parseCssEnd;
    public long uiReceiveFirstRender;
}
