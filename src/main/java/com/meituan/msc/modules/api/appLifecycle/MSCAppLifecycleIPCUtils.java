/*
 * Sends a mini-program lifecycle event, first to the observers in the current process through the
 * MSCAppLifecycleManager singleton, then, in a process whose name contains "mscMiniApp0", to other
 * processes as an MSCAppLifecycleEvent.
 */
package com.meituan.msc.modules.api.appLifecycle;

import android.content.Context;

import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ProcessUtils;

public class MSCAppLifecycleIPCUtils {
    public static final String TAG = "MSCAppLifecycleIPCUtils";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 发送小程序生命周期事件
     */
    public static void sendLifecycleEvent(String arg,
                                          String query,
                                          String extraData,
                                          MSCAppLifecycle lifecycle,
                                          String appId,
                                          Context context) {
        Object[] objArr = {arg, query, extraData, lifecycle, appId, context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a replacement for this method id, the arguments are handed to it
        // and the body below is skipped.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16144029)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16144029);
            return;
        }
        try {
            // One params object serves both the local dispatch and the parcel, so both sides get
            // the same arg, query and extraData.
            MSCAppLifecycleParams params = new MSCAppLifecycleParams(arg, query, extraData);
            MSCAppLifecycleManager.getInstance().dispatchLifecycle(appId, lifecycle, params);

            // The local dispatch has already run, so this only adds the cross-process copy; with
            // package name "com.example" the target is "msc_com.example".
            if (ProcessUtils.getCurrentProcessName().contains("mscMiniApp0")) {
                // 在小程序进程中时，再通过 IPC 把事件发送出去
                MSCAppLifecycleEvent lifecycleEvent = new MSCAppLifecycleEvent();
                MSCAppLifecycleParcel appLifecycleParcel = new MSCAppLifecycleParcel(lifecycle, appId, params);
                lifecycleEvent.send("msc_" + context.getPackageName(), appLifecycleParcel);
            }
        } catch (com.android.meituan.multiprocess.exception.ErrorMessages error) {
            error.printStackTrace();
            ReporterLogger.logError(TAG, error);
        }
    }
}
