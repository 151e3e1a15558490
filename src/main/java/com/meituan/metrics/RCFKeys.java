/*
 * String keys used for RCF reporting, together with view ids taken from MetricsResources for
 * tagging the root view and business modules.
 */
package com.meituan.metrics;

import com.meituan.metrics.interfaces.MetricsResources;

public interface RCFKeys {
    String ROOT_VIEW_KEY = "rf_root_view";
    String KEY_R = "RCF_R";
    String KEY_C = "RCF_C";
    String KEY_F = "RCF_F";
    String KEY_RCF = "RCF";

    int ROOT_VIEW_ID = MetricsResources.ResourceIds.rf_root_view;
    int BIZ_MODULE_ID = MetricsResources.ResourceIds.rf_biz_module;
}
