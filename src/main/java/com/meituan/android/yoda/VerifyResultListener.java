package com.meituan.android.yoda;

import com.meituan.android.yoda.retrofit.Error;

/**
 * Hears how a check that a page started on its own (see {@code VerifyLauncher}) ended.
 */
public interface VerifyResultListener {
    void onSuccess(String requestCode, String responseToken);

    void onCancel(String requestCode);

    void onError(String requestCode, Error error);
}
