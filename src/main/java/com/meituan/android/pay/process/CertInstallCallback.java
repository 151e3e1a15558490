package com.meituan.android.pay.process;

import com.meituan.android.pay.model.CFCAModel.CFCAValue;

/**
 * Told the result of a certificate download: the installed level ("1" installed, "0" not), or the
 * error that ended it. The download tells the result as onResult, which the pay pages take as
 * onSuccess.
 */
public interface CertInstallCallback {

    default void onResult(CFCAValue value) {
        onSuccess(value);
    }

    void onSuccess(CFCAValue value);

    void onError(Throwable error);
}
