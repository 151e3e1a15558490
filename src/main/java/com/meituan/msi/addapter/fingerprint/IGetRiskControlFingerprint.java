/*
 * Fetches the risk-control fingerprint for a bridge call. The entry method wraps the caller's
 * MsiContext in an ApiCallContext with a ResponseCallback. The fetch method then sends a
 * FingerprintFetcher over an IPC channel with RemoteCall.invokeAsync. The fetcher reads the
 * fingerprint from the FingerprintManager singleton and packs it into a FingerprintResult inside
 * an ApiResult. The async ResultCallback sends success to the caller's callback and failure to the
 * context. A grayscale switch, read once per fetch, decides whether the directly captured callback
 * or its weak reference is used.
 */
package com.meituan.msi.addapter.fingerprint;

import com.meituan.android.common.fingerprint.FingerprintManager;
import com.meituan.android.singleton.FingerprintManagerSingleton;
import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.api.ipc.ApiInvoker;
import com.meituan.msi.api.ipc.RemoteCall;
import com.meituan.msi.api.ipc.ResultCallback;
import com.meituan.msi.api.ResponseCallback;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.bean.EmptyParam;
import com.meituan.msi.bean.ApiResult;
import com.meituan.msi.bean.ApiCallContext;
import com.meituan.msi.bean.MsiContextImpl;
import com.meituan.msi.context.MsiContext;
import com.meituan.msi.log.MsiLogger;
import com.meituan.msi.util.GrayscaleManager;
import com.meituan.msi.util.ipc.IpcConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class IGetRiskControlFingerprint implements IMSIFingerprint {
    /**
     * Error code wrapped by ApiError.fromCode for every failure reported back by the IPC fetch.
     */
    public static final int ERROR_CODE_FETCH_FAILED = 20002;
    public static final int ERROR_CODE_UNAVAILABLE = 20001;

    /**
     * Grayscale key checked by GrayscaleManager.isGrayscale. When it is on and the callback is
     * non-null, results go to the directly captured callback instead of the weak reference.
     */
    public static final String WEAK_REFERENCE_SWITCH_KEY = "1233200_89475912_fix_weakreference";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    @MsiApiDefaultImpl
    public void getRiskControlFingerprintMsi(MsiContext msiContext) {
        // When PatchProxy.isSupport returns true, the call goes to accessDispatch with the same
        // arguments and the body below does not run.
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 3890408)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 3890408);
            return;
        }
        // The cast needs the incoming MsiContext to be an MsiContextImpl, since any other
        // implementation throws ClassCastException here. The ResponseCallback is built on the same
        // ApiCallContext.
        ApiCallContext context = new ApiCallContext((MsiContextImpl) msiContext);
        fetchRiskControlFingerprint(context, new ResponseCallback<>(context));
    }

    public void fetchRiskControlFingerprint(ApiCallContext context, ApiCallback<FingerprintResult> callback) {
        if (PatchProxy.isSupport(new Object[]{context, callback}, this, changeQuickRedirect, 13299112)) {
            PatchProxy.accessDispatch(new Object[]{context, callback}, this, changeQuickRedirect, 13299112);
            return;
        }
        FingerprintFetcher fetcher = new FingerprintFetcher();
        // 弱引用持有回调，开关打开时优先使用原始回调
        final WeakReference<ApiCallback<FingerprintResult>> callbackRef = new WeakReference<>(callback);

        // Read once before the async call, so onSuccess and onFail both see the same value even if
        // the flag changes while the IPC request is pending.
        boolean switchResult = GrayscaleManager.isGrayscale(WEAK_REFERENCE_SWITCH_KEY);

        ResultCallback<FingerprintResult> resultCallback = new ResultCallback<FingerprintResult>() {
            @Override
            public void onSuccess(FingerprintResult result) {
                // With the switch on and callback non-null, the captured callback gets the result.
                // Otherwise the weakly held one gets it if it has not been cleared. If neither
                // applies, the result is dropped and no reply is sent.
                ApiCallback<FingerprintResult> weakCallback = callbackRef.get();
                MsiLogger.info("getRiskControlFingerprint onSuccess weak callback is " +
                        (weakCallback == null ? "null" : "not null") +
                        "  original callback is " + (callback == null ? "null " : "not null") +
                        " switch is " + switchResult);
                if (switchResult && callback != null) {
                    callback.onSuccess(result);
                } else if (weakCallback != null) {
                    weakCallback.onSuccess(result);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ApiCallback<FingerprintResult> weakCallback = callbackRef.get();
                MsiLogger.info("getRiskControlFingerprint onFail callback is " +
                        (weakCallback == null ? "null" : "not null") +
                        "  original callback is " + (callback == null ? "null " : "not null") +
                        " switch is " + switchResult);
                if (switchResult && callback != null) {
                    // Both branches report through context.onFail with the IPC code and message
                    // plus ApiError 20002. Only the branch check differs, so with the switch off
                    // and the weak reference cleared no failure is reported at all.
                    context.onFail(code, msg, ApiError.fromCode(ERROR_CODE_FETCH_FAILED));
                } else if (weakCallback != null) {
                    context.onFail(code, msg, ApiError.fromCode(ERROR_CODE_FETCH_FAILED));
                }
            }

            @Override
            public Class<FingerprintResult> getResultType() {
                // Gives the IPC layer the result class, which is the type that onSuccess receives.
                return FingerprintResult.class;
            }
        };
        // Returns at once; onSuccess or onFail runs later, once the channel named by IpcConfig
        // answers, so the caller's callback fires after this method has returned.
        RemoteCall.invokeAsync(IpcConfig.getChannelName(), fetcher, resultCallback);
    }

    /**
     * Invoked through the IPC channel with the shared EmptyParam. It reads the fingerprint and
     * wraps it in an ApiResult.
     */
    public static class FingerprintFetcher implements ApiInvoker<EmptyParam> {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ApiResult invoke(EmptyParam param) {
            if (PatchProxy.isSupport(new Object[]{param}, this, changeQuickRedirect, 4411379)) {
                return (ApiResult) PatchProxy.accessDispatch(new Object[]{param}, this, changeQuickRedirect, 4411379);
            }
            ApiResult result = new ApiResult<>();
            FingerprintManager fingerprintManager = FingerprintManagerSingleton.getFingerprintManager();
            FingerprintResult fingerprintResult = new FingerprintResult();
            // A missing manager is not treated as an error: success is set, a message explains
            // why, and the returned FingerprintResult keeps a null fingerprint.
            if (fingerprintManager == null) {
                result.setSuccess(true);
                result.setMessage("fingerprintManager is null");
                result.setData(fingerprintResult);
                return result;
            } else {
                String fingerprint = fingerprintManager.fingerprint();
                // The string is passed through exactly as the manager returns it, including null
                // or empty values.
                fingerprintResult.fingerprint = fingerprint;
            }
            result.setData(fingerprintResult);
            return result;
        }

        @Override
        public EmptyParam getParam() {
            return EmptyParam.INSTANCE;
        }
    }
}
