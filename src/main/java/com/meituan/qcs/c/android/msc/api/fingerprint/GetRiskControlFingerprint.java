/*
 * Serves a risk-control fingerprint request by running the lookup over an IPC channel and relaying
 * its reply. fetchRiskControlFingerprint creates a FingerprintProvider and passes it, with an
 * anonymous ResultCallback, to RemoteCall.invokeAsync on the channel named by IpcConfig. The
 * provider's invoke reads the fingerprint from the shared FingerprintManager singleton and wraps
 * it in an ApiResult. The ResultCallback forwards success or failure to the caller's ApiCallback
 * through a WeakReference. Each method starts with a PatchProxy check that can divert the call
 * before its own body runs.
 */
package com.meituan.qcs.c.android.msc.api.fingerprint;

import com.meituan.android.common.fingerprint.FingerprintManager;
import com.meituan.android.singleton.FingerprintManagerSingleton;
import com.meituan.msi.addapter.fingerprint.FingerprintResult;
import com.meituan.msi.addapter.fingerprint.IGetRiskControlFingerprint;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.ipc.ApiInvoker;
import com.meituan.msi.api.ipc.RemoteCall;
import com.meituan.msi.api.ipc.ResultCallback;
import com.meituan.msi.bean.ApiCallContext;
import com.meituan.msi.bean.ApiResult;
import com.meituan.msi.bean.EmptyParam;
import com.meituan.msi.util.ipc.IpcConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class GetRiskControlFingerprint extends IGetRiskControlFingerprint {
    /**
     * Read by the PatchProxy.isSupport guard at the top of each method of this class; it is
     * static, so one value covers every instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static nested class, so it carries no hidden reference to an enclosing
     * GetRiskControlFingerprint instance.
     */
    public static class FingerprintProvider implements ApiInvoker<EmptyParam> {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ApiResult invoke(EmptyParam emptyParam) {
            Object[] objArr = {emptyParam};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            // If PatchProxy reports support for this method, the result of accessDispatch is
            // returned and the lookup below never runs; the same guard opens every method in this
            // file.
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e73ed356d939b6ce423adf0d35c5dbb0", 4611686018427387904L)) {
                return (ApiResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e73ed356d939b6ce423adf0d35c5dbb0");
            }
            ApiResult response = new ApiResult<>();
            FingerprintManager fingerprintManager = FingerprintManagerSingleton.getFingerprintManager();
            FingerprintResult fingerprintResult = new FingerprintResult();
            // A missing manager is still reported as success, with an explanatory message and an
            // empty FingerprintResult whose fingerprint field stays at its default, so the caller
            // receives data rather than a failure.
            if (fingerprintManager == null) {
                response.setSuccess(true);
                response.setMessage("fingerprintManager is null");
                response.setData(fingerprintResult);
                return response;
            }
            // fingerprint() is called synchronously here, so invoke does not return until the
            // value is available.
            fingerprintResult.fingerprint = fingerprintManager.fingerprint();
            response.setData(fingerprintResult);
            return response;
        }

        /**
         * The call needs no input, so the shared EmptyParam.INSTANCE is returned instead of a new
         * object.
         */
        @Override
        public EmptyParam getParam() {
            return EmptyParam.INSTANCE;
        }
    }

    @Override
    public void fetchRiskControlFingerprint(ApiCallContext context, ApiCallback<FingerprintResult> callback) {
        Object[] objArr = {context, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dab4b6084d4f03590f3aaadf6aac84e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dab4b6084d4f03590f3aaadf6aac84e0");
            return;
        }
        // A fresh provider is created for each request; it holds no state of its own.
        FingerprintProvider fingerprintProvider = new FingerprintProvider();
        // Only a weak reference to the caller's callback is kept, so a pending IPC call does not
        // keep it reachable; if it is collected before the reply arrives, the reply is dropped and
        // nothing fires.
        WeakReference weakReference = new WeakReference(callback);
        ResultCallback<FingerprintResult> ipcCallback = new ResultCallback<FingerprintResult>() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.meituan.msi.api.ipc.ResultCallback
            public void onSuccess(FingerprintResult fingerprintResult) {
                Object[] objArr = {fingerprintResult};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bddd1703713fcac778b2494d3d787f96", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bddd1703713fcac778b2494d3d787f96");
                    return;
                }
                // get() returns null once the callback has been collected, and in that case the
                // success result is discarded without notice.
                ApiCallback resultCallback = (ApiCallback) weakReference.get();
                if (resultCallback != null) {
                    resultCallback.onSuccess(fingerprintResult);
                }
            }

            @Override // com.meituan.msi.api.ipc.ResultCallback
            public void onFail(int code, String message) {
                Object[] objArr = {new Integer(code), message};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "815ef214c16da2c38d4d32202c92b024", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "815ef214c16da2c38d4d32202c92b024");
                    return;
                }
                // Same rule on failure: the code and message reach the caller only while its
                // callback is still reachable.
                ApiCallback resultCallback = (ApiCallback) weakReference.get();
                if (resultCallback != null) {
                    resultCallback.onFail(code, message);
                }
            }

            // Returns FingerprintResult.class to match the type parameter, since generics are
            // erased and the class has to be supplied explicitly at runtime.
            @Override // com.meituan.msi.api.ipc.ResultCallback
            public Class<FingerprintResult> getResultType() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "354efa7ee12950d2c24af9d122e036db", 4611686018427387904L)) {
                    return (Class) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "354efa7ee12950d2c24af9d122e036db");
                }
                return FingerprintResult.class;
            }
        };
        // invokeAsync is asynchronous, so this method returns at once and the outcome arrives
        // later through ipcCallback.
        RemoteCall.invokeAsync(IpcConfig.getChannelName(), fingerprintProvider, ipcCallback);
    }
}
