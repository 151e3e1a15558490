/*
 * Answers the risk-control fingerprint request by getting a fingerprint manager for the current
 * context and, when one exists, wrapping its fingerprint in a result object delivered through the
 * callback.
 */
package com.meituan.qcs.c.android.mmp.apis;

import com.meituan.android.common.fingerprint.FingerprintManager;
import com.meituan.mmp.lib.api.ApiFunction;
import com.meituan.mmp.lib.api.Empty;
import com.meituan.mmp.lib.api.risk.AbsRiskManagementApi;
import com.meituan.mmp.main.IApiCallback;
import com.meituan.qcs.c.android.app.fingerprint.FingerprintManagerProvider;
import com.meituan.robust.ChangeQuickRedirect;

public class QCS_getRiskControlFingerPrint extends AbsRiskManagementApi.AbsGetRiskControlFingerprint {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public final void invoke(String mApiName, final Empty data, final IApiCallback mIApiCallback) {
        FingerprintManager fingerprintManager = FingerprintManagerProvider.getInstance().getFingerprintManager(getContext());
        // Without a manager the callback gets onFail with no error payload, and the early return
        // keeps the success path from also calling back.
        if (fingerprintManager == null) {
            mIApiCallback.onFail(null);
            return;
        }
        AbsRiskManagementApi.GetRiskControlFingerprintResult response = new AbsRiskManagementApi.GetRiskControlFingerprintResult();
        // The fingerprint is read synchronously here, so invoke returns only after it is
        // available.
        response.fingerprint = fingerprintManager.fingerprint();
        ApiFunction.dispatchSuccess(response, mIApiCallback);
    }
}
