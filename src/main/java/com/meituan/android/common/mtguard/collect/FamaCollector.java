/*
 * Asks the collector manager's DFP manager to fetch the ID, passing false, and logs and records
 * any Throwable instead of letting it escape.
 */
package com.meituan.android.common.mtguard.collect;

import android.support.annotation.NonNull;

import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;

public class FamaCollector {
    public CollectorManager mCollectorManager;
    public static boolean hasCollected;

    public FamaCollector(@NonNull CollectorManager collectorManager) {
        mCollectorManager = collectorManager;
    }

    public void start() {
        try {
            MTGuardLog.debug(MTGuardLog.TAG, "start fama");
            mCollectorManager.mDFPManager.fetchDfpId(false);
        } catch (Throwable e) {
            MTGuardLog.error(e);
            MTGuardLog.setErrorLogan(e);
        }
    }
}
