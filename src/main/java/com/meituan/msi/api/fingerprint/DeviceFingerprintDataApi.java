/*
 * Exposes one call, getDeviceFingerprintData, which reads the device fingerprint string from
 * MTGuard and hands the same response object back both through the callback and as the return
 * value.
 */
package com.meituan.msi.api.fingerprint;

import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DeviceFingerprintDataApi implements IMsiApi {
    /**
     * Null unless a patch redirect is installed. Each method checks it first, and when a patch
     * claims the call it returns the patch's result without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiApiMethod(name = "getDeviceFingerprintData", response = FingerprintResponse.class)
    public FingerprintResponse getDeviceFingerprintData(ApiCallback callback) {
        Object[] objArr = {callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8864984)) {
            return (FingerprintResponse) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8864984);
        }

        String str = MTGuard.deviceFingerprintData(null);
        FingerprintResponse fingerprintResponse = new FingerprintResponse();
        fingerprintResponse.deviceFingerprintData = str;
        callback.onSuccess(fingerprintResponse);
        return fingerprintResponse;
    }
}
