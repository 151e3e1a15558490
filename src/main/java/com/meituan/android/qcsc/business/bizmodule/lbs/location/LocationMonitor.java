/*
 * Counts location failures and writes a one-line snapshot of its state to the
 * qcsc_location_monitor log. recordFailure increments the count and, once it exceeds ten, reports
 * on every further call. resetFailures zeroes the count and logs the state. The other public
 * fields are included in the snapshot as they are set, with appStatusDiff starting as true.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.location;

import com.meituan.android.qcsc.basesdk.app.AppLifecycleHolder;
import com.meituan.android.qcsc.business.util.QcscLogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocationMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG = "e";

    /**
     * Cleared only by resetFailures, so it counts failures since the last reset.
     */
    public int failedNum;
    public boolean locationListenerAttached;
    public String orderId;
    public boolean appStatusDiff;
    public String locationListenerLog;
    public String appStatusSameLog;

    public void recordFailure() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10374258)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10374258);
            return;
        }
        failedNum++;

        // Reports from the eleventh failure onward, on every call: at failedNum 10 nothing is
        // logged, while 11 and 12 each log a snapshot showing failedNum:11 and failedNum:12.
        if (failedNum > 10) {
            reportFailure("TYPE_FAILENUM");
        }
    }

    public void resetFailures() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 650185)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 650185);
            return;
        }
        // The snapshot is logged after zeroing, so it shows failedNum:0.
        failedNum = 0;
        logState("TYPE_FAILENUM");
    }

    public LocationMonitor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14385716)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14385716);
            return;
        }
        failedNum = 0;
        appStatusDiff = true;
    }

    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static final LocationMonitor instance = new LocationMonitor();

        public static LocationMonitor getInstance() {
            return instance;
        }
    }

    public static final LocationMonitor getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 13711075)) {
            return (LocationMonitor) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 13711075);
        }
        return InstanceHolder.getInstance();
    }

    public boolean isAppInBackground() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5851763)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5851763);
        }

        // Inverse of the lifecycle listener's foreground flag.
        return !AppLifecycleHolder.getListener().isForeground();
    }

    public String getStateDescription() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2296426)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2296426);
        }
        // Built fresh on each call, so it shows field values at the moment of logging; null
        // strings appear as "null".
        return "failedNum:" + failedNum + ",appStatusDiff:" + appStatusDiff + ",locationListener:" + locationListenerAttached+",locationListenerLog:"+locationListenerLog+",appStatusSameLog"+appStatusSameLog + ",orderId:" + orderId;
    }

    public void reportFailure(String prefix) {
        if (PatchProxy.isSupport(new Object[]{prefix}, this, changeQuickRedirect, 5988393)) {
            PatchProxy.accessDispatch(new Object[]{prefix}, this, changeQuickRedirect, 5988393);
            return;
        }
        String state = getStateDescription();
        // Failures go through logWithExtra with the snapshot as the extra value, while logState
        // uses logErrorMessage.
        QcscLogUtil.logWithExtra("qcsc_location_monitor", prefix, "", state);
    }

    public void logState(String prefix) {
        if (PatchProxy.isSupport(new Object[]{prefix}, this, changeQuickRedirect, 11780972)) {
            PatchProxy.accessDispatch(new Object[]{prefix}, this, changeQuickRedirect, 11780972);
            return;
        }
        String state = getStateDescription();
        QcscLogUtil.logErrorMessage("qcsc_location_monitor", prefix, state);
    }


}
