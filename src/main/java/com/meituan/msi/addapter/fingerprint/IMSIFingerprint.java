package com.meituan.msi.addapter.fingerprint;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.MsiContext;

/**
 * Bridge declaration for getRiskControlFingerprint; isExtendable lets host apps supply the
 * implementation.
 */
public interface IMSIFingerprint extends IMsiApi {

    @MsiApiMethod(name = "getRiskControlFingerprint", response = FingerprintResult.class, isExtendable = true)
    void getRiskControlFingerprintMsi(MsiContext msiContext);
}
