package com.meituan.android.pay.process;

import com.meituan.android.pay.model.CFCAModel.CFCAInfo;

/**
 * Told the certificate state that the authentication flow found (its mode in the cert hash), or
 * the error that ended it. The flow tells the state as onCertInfo; a callback that takes it as
 * onSuccess (the pay pages do) gets it there.
 */
public interface CertFlowCallback {

    default void onCertInfo(CFCAInfo certInfo) {
        onSuccess(certInfo);
    }

    default void onSuccess(CFCAInfo certInfo) {
    }

    void onError(Throwable error);
}
