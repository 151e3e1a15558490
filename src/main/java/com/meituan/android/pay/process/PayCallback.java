package com.meituan.android.pay.process;

import com.meituan.android.pay.model.CFCAModel.CFCATokenInfo;

/**
 * Told the outcome of a certificate signature of the pay: the signed token, or the error.
 */
public interface PayCallback {

    void onSuccess(CFCATokenInfo tokenInfo);

    void onError(Throwable error);
}
