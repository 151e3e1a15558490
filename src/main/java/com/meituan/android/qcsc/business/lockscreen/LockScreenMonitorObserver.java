/*
 * Reacts to each emitted item, whose value it ignores, by reading a saved lock-screen monitor
 * record from preferences as JSON and parsing it into MonitorData. It then sends one of two
 * messages to event, carrier and log reporting. The constructor's manager builds the detailed
 * message only in the anomaly case. Failures are logged and crash-reported rather than rethrown,
 * and the record is then blanked.
 */
package com.meituan.android.qcsc.business.lockscreen;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.qcsc.basesdk.GsonProvider;
import com.meituan.android.qcsc.basesdk.QcscPreferences;
import com.meituan.android.qcsc.business.common.BaseObserver;
import com.meituan.android.qcsc.business.util.EventReporter;
import com.meituan.android.qcsc.util.QcscLog;
import com.meituan.android.singleton.AppContextHolder;
import com.meituan.crashreporter.CrashReportHelper;
import com.meituan.qcs.c.android.app.log.ExceptionLogger;
import com.meituan.qcs.carrier.CarrierReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LockScreenMonitorObserver extends BaseObserver<Object> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used only to build the detailed anomaly message; that call sits inside the try, so anything
     * it throws is caught below.
     */
    private final LockScreenManager lockScreenManager;

    public LockScreenMonitorObserver(LockScreenManager lockScreenManager) {
        this.lockScreenManager = lockScreenManager;
    }

    @Override
    public void onNext(Object o) {
        Object[] params = {o};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Robust hotfix dispatch
        if (PatchProxy.isSupport(params, this, redirect, false, "630ce5cf6a471bd722a07ff94d936d32", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "630ce5cf6a471bd722a07ff94d936d32");
            return;
        }
        Context applicationContext = AppContextHolder.context.getApplicationContext();
        if (applicationContext != null) {
            try {
                // The empty default makes a missing key and an already-cleared record look the
                // same, so both end at the next check.
                String json = QcscPreferences.getInstance(applicationContext).getString("qcsc_lock_screen_monitor_data", "");
                if (TextUtils.isEmpty(json)) {
                    return;
                }
                MonitorData monitorData = GsonProvider.getGson().fromJson(json, MonitorData.class);
                // Gson returns null for the JSON text null; returning here skips the clearing
                // write at the end, so that stored text stays.
                if (monitorData == null) {
                    return;
                }
                // Example: empty cause, touch true, unlock callback false takes the detailed
                // branch; a cause such as "x" goes to the short one.
                if (TextUtils.isEmpty(monitorData.mFinishCause) && monitorData.mUserTouch && !monitorData.mExeUnLockCallBack) {
                    String message = this.lockScreenManager.buildMonitorMessage(monitorData);
                    EventReporter.report("lock_screen", "finish_anomaly", message, message);
                    CarrierReporter.report("lock_screen", "destroy_log", message);
                    QcscLog.log("LockScreenManager", message);
                } else {
                    // String concatenation renders a null cause as "null".
                    String str = "finishCause = " + monitorData.mFinishCause;
                    EventReporter.report("lock_screen", "finish_anomaly", str);
                    CarrierReporter.report("lock_screen", "destroy_log", str);
                    QcscLog.log("LockScreenManager", str);
                }
            } catch (Throwable throwable) {
                ExceptionLogger exceptionLogger = ExceptionLogger.Instance;
                exceptionLogger.log(throwable, "com.meituan.android.qcsc.business.lockscreen.LockScreenManager$2", "com.meituan.android.qcsc.business.lockscreen.LockScreenManager$2.onNext(java.lang.Object)");
                CrashReportHelper.reportCaught(throwable, "LockScreenActivity", false);
            }
            // The stored monitor data is consumed once, then cleared
            QcscPreferences.getInstance(applicationContext).putString("qcsc_lock_screen_monitor_data", "");
        }
    }
}
