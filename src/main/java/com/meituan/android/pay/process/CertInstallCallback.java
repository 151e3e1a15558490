package com.meituan.android.pay.process;

import com.meituan.android.pay.model.CFCAModel.CFCAValue;

/**
 * Told the result of a certificate download: the installed level ("1" installed, "0" not), or the
 * error that ended it.
 */
public interface CertInstallCallback {

    void onResult(CFCAValue value);

    void onError(Throwable error);
}
