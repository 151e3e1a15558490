/*
 * Fetches the device risk-control fingerprint and reports it through the given callback. It fails
 * at once with code 500 when no FingerprintManager singleton is available. Otherwise it hands the
 * work to TaskScheduler and returns, and the callback later receives a FingerprintResult whose
 * fingerprint field holds the manager's output.
 */
package com.meituan.msi.fingerprint;

import com.meituan.android.common.fingerprint.FingerprintManager;
import com.meituan.android.singleton.FingerprintManagerSingleton;
import com.meituan.msi.addapter.fingerprint.FingerprintResult;
import com.meituan.msi.addapter.fingerprint.IGetRiskControlFingerprint;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.bean.ApiCallContext;
import com.meituan.msi.util.TaskScheduler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * <h1>获取设备信息</h1>
 * 获取风控设备指纹
 */
public class GetRiskControlFingerprint extends IGetRiskControlFingerprint {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public final void fetchRiskControlFingerprint(ApiCallContext apiContext, final ApiCallback<FingerprintResult> resultApiCallback) {
        Object[] objArr = {apiContext, resultApiCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a replacement for this method, the call and both arguments go to
        // it and the normal path below is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0a8388f10afe34f1d1caf2fc116f33f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0a8388f10afe34f1d1caf2fc116f33f9");
            return;
        }
        final FingerprintManager fingerprintManager = FingerprintManagerSingleton.getFingerprintManager();
        // A missing manager is reported synchronously, so in this case the callback runs on the
        // caller's thread before this method returns.
        if (fingerprintManager == null) {
            resultApiCallback.onFail(500, "fingerprintManager is null");
        } else {
            // The fingerprint is built off the calling thread, so success is delivered later and
            // on whatever thread TaskScheduler's worker uses.
            TaskScheduler.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public final void run() {
                    FingerprintResult fingerprintResult = new FingerprintResult();
                    // The manager was captured from the outer call, so the singleton is looked up
                    // once per request and not again on the worker.
                    fingerprintResult.fingerprint = fingerprintManager.fingerprint();
                    resultApiCallback.onSuccess(fingerprintResult);
                }
            });
        }
    }
}
