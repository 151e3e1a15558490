/*
 * Serves the mini-program request for a risk-control fingerprint, and only for the inner app.
 * GetRiskControlFingerprint checks that gate and then starts FingerprintTask in the main process
 * given by MPProcess. The task fetches the shared FingerprintManager and reads the fingerprint on
 * a TaskExecutor thread. It then reports the fingerprint to the callback as a success result. Each
 * failure goes to the same callback as onFail(null).
 */
package com.meituan.qcs.c.android.mmp.apis;

import com.meituan.android.common.fingerprint.FingerprintManager;
import com.meituan.android.singleton.FingerprintManagerSingleton;
import com.meituan.mmp.lib.api.ApiFunction;
import com.meituan.mmp.lib.api.Empty;
import com.meituan.mmp.lib.api.risk.AbsRiskManagementApi;
import com.meituan.mmp.lib.executor.TaskExecutor;
import com.meituan.mmp.lib.mp.MPProcess;
import com.meituan.mmp.lib.mp.ipc.IPCTask;
import com.meituan.mmp.main.IApiCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QcscRiskControlFingerPrint extends AbsRiskManagementApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static class GetRiskControlFingerprint extends AbsRiskManagementApi.AbsGetRiskControlFingerprint {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onInvoke(String str, Empty empty, IApiCallback iCallback) {
            // Outside the inner app the callback fails with no payload and no task is started.
            if (!isInnerApp()) {
                iCallback.onFail(null);
                return;
            }
            // The callback travels as the single varargs element, which doInBackground reads back
            // at index 0.
            new FingerprintTask().executeInProcess(MPProcess.getMainProcess(), new IApiCallback[]{iCallback});
        }
    }

    // Reads the fingerprint on a worker thread and hands the result to the callback
    static class FingerprintTask extends IPCTask<IApiCallback, Void> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public FingerprintTask() {
        }

        @Override
        public Void doInBackground(IApiCallback... iCallbackArr) {
            Object[] objArr = {iCallbackArr};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            // When PatchProxy reports support through changeQuickRedirect, the call is dispatched
            // there and the body below is skipped.
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "16008f44470306bbb0d8dc1196b98ab2", 4611686018427387904L)) {
                return (Void) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "16008f44470306bbb0d8dc1196b98ab2");
            }
            final IApiCallback iCallback = iCallbackArr[0];
            final FingerprintManager fingerprintManager = FingerprintManagerSingleton.getInstance();
            // Without a fingerprint manager the callback fails at once and no thread is used.
            if (fingerprintManager == null) {
                iCallback.onFail(null);
                return null;
            }
            // The fingerprint is read on a TaskExecutor thread, so doInBackground returns before
            // the result exists, and the callback is answered later from that thread.
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    AbsRiskManagementApi.GetRiskControlFingerprintResult getRiskControlFingerprintResult = new AbsRiskManagementApi.GetRiskControlFingerprintResult();
                    getRiskControlFingerprintResult.fingerprint = fingerprintManager.fingerprint();
                    ApiFunction.notifySuccess(getRiskControlFingerprintResult, iCallback);
                }
            });
            // The Void result carries nothing; the caller gets its answer only through the
            // callback.
            return null;
        }
    }
}
