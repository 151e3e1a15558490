package com.meituan.android.pay.process;

import com.meituan.android.pay.model.CFCAModel.CFCAInfo;

/**
 * Told the certificate state that the authentication flow found (its mode in the cert hash), or
 * the error that ended it.
 */
public interface CertFlowCallback {

    void onCertInfo(CFCAInfo certInfo);

    void onError(Throwable error);
}
