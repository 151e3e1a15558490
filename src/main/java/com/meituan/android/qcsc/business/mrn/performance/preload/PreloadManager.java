package com.meituan.android.qcsc.business.mrn.performance.preload;

import android.content.Context;

import com.meituan.qcs.carrier.CarrierLog;

/**
 * Stand-in for the script pages' preload: the MRN container's preload path (flowopt's
 * PageStartupOptimizer and its tasks) is out of the build and no script engine runs here, so a
 * page's preload is only logged.
 */
public class PreloadManager {

    private static final PreloadManager INSTANCE = new PreloadManager();

    public static PreloadManager getInstance() {
        return INSTANCE;
    }

    public void preload(Context context, String page) {
        CarrierLog.log("qcs.c.android", "preload", "no preload path for " + page);
    }
}
