/*
 * Callback that receives the JSON of each reported payload, which may be null.
 */
package com.sankuai.meituan.mapsdk.mapcore.report;

import android.support.annotation.Nullable;

public interface ReportListener {
    void onReport(@Nullable String rawData);
}
