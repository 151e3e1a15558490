/*
 * Callback interface with a single no-argument onRefresh method.
 */
package com.meituan.msc.mmpviews.perflist;

public interface PerfListRefreshListener {
    public void onRefresh();
}
