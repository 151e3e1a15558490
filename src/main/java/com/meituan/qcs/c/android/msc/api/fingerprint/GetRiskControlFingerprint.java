package com.meituan.qcs.c.android.msc.api.fingerprint;

import com.meituan.android.common.fingerprint.FingerprintManager;
import com.meituan.android.singleton.k;
import com.meituan.msi.addapter.fingerprint.FingerprintResult;
import com.meituan.msi.addapter.fingerprint.IGetRiskControlFingerprint;
import com.meituan.msi.api.i;
import com.meituan.msi.api.ipc.c;
import com.meituan.msi.api.ipc.e;
import com.meituan.msi.bean.EmptyParam;
import com.meituan.msi.bean.b;
import com.meituan.msi.bean.g;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class GetRiskControlFingerprint extends IGetRiskControlFingerprint {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Runs in the process reached over IPC and reads the fingerprint there, returning it in a
     * response bean.
     */
    public static class FingerprintProvider implements com.meituan.msi.api.ipc.a {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public b a(Object param) {
            return a((EmptyParam) param);
        }

        @Override
        public Object a() {
            return getParam();
        }

        /**
         * Never throws for a missing manager; it returns an error-flagged response carrying an
         * empty result instead.
         */
        public b a(EmptyParam emptyParam) {
            Object[] objArr = {emptyParam};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e73ed356d939b6ce423adf0d35c5dbb0", 4611686018427387904L)) {
                return (b) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e73ed356d939b6ce423adf0d35c5dbb0");
            }
            b response = new b<>();
            FingerprintManager fingerprintManager = k.a();
            FingerprintResult fingerprintResult = new FingerprintResult();
            // Without a manager the empty result is still attached so the receiver always gets a
            // non-null payload.
            if (fingerprintManager == null) {
                response.a(true);
                response.a("fingerprintManager is null");
                response.a(fingerprintResult);
                return response;
            }
            fingerprintResult.fingerprint = fingerprintManager.fingerprint();
            response.a(fingerprintResult);
            return response;
        }

        /**
         * The request carries no data, so the shared EmptyParam instance is reused for every call.
         */
        public EmptyParam getParam() {
            return EmptyParam.INSTANCE;
        }
    }

    /**
     * Forwards the request across IPC and relays the outcome to the caller's callback.
     */
    @Override
    public void a(g context, i<FingerprintResult> callback) {
        Object[] objArr = {context, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dab4b6084d4f03590f3aaadf6aac84e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dab4b6084d4f03590f3aaadf6aac84e0");
            return;
        }
        FingerprintProvider fingerprintProvider = new FingerprintProvider();
        // Held weakly so a pending IPC reply does not keep the caller's callback alive; a
        // collected callback drops the reply.
        WeakReference weakReference = new WeakReference(callback);
        e<FingerprintResult> ipcCallback = new e<FingerprintResult>() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.meituan.msi.api.ipc.e
            public void a(FingerprintResult fingerprintResult) {
                Object[] objArr = {fingerprintResult};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bddd1703713fcac778b2494d3d787f96", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bddd1703713fcac778b2494d3d787f96");
                    return;
                }
                i resultCallback = (i) weakReference.get();
                if (resultCallback != null) {
                    resultCallback.a(fingerprintResult);
                }
            }

            @Override // com.meituan.msi.api.ipc.e
            public void a(int code, String message) {
                Object[] objArr = {new Integer(code), message};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "815ef214c16da2c38d4d32202c92b024", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "815ef214c16da2c38d4d32202c92b024");
                    return;
                }
                i resultCallback = (i) weakReference.get();
                if (resultCallback != null) {
                    resultCallback.a(code, message);
                }
            }

            // Tells the IPC layer which type to deserialize the reply into; must match the
            // provider's result type.
            @Override // com.meituan.msi.api.ipc.e
            public Class<FingerprintResult> a() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "354efa7ee12950d2c24af9d122e036db", 4611686018427387904L)) {
                    return (Class) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "354efa7ee12950d2c24af9d122e036db");
                }
                return FingerprintResult.class;
            }
        };
        // The provider instance is passed so the remote side knows how to build the answer and
        // which parameter to send.
        c.a(com.meituan.msi.util.ipc.a.a(), fingerprintProvider, ipcCallback);
    }
}
