package com.meituan.android.qcsc.business.mrn.performance.preload;

import android.content.Context;

import com.meituan.qcs.carrier.CarrierLog;

/**
 * Stand-in for the script pages' preload: the script engine is not in the build, so a page's
 * preload is only logged.
 */
public class PreloadManager {

    private static final PreloadManager INSTANCE = new PreloadManager();

    public static PreloadManager getInstance() {
        return INSTANCE;
    }

    public void preload(Context context, String page) {
        CarrierLog.log("qcs.c.android", "preload", "no script engine to preload for " + page);
    }
}
