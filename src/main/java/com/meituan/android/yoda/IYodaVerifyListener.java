package com.meituan.android.yoda;

import com.meituan.android.yoda.model.FaceVerifyResult;
import com.meituan.android.yoda.retrofit.Error;

/**
 * Hears how a risk check ended: passed, cancelled, failed, or a face check that ended for good.
 */
public interface IYodaVerifyListener {

    void onSuccess(String requestCode, String response);

    void onCancel(String requestCode);

    void onError(String requestCode, Error error);

    void onFaceVerifyTerminal(String requestCode, Error error, FaceVerifyResult[] results, String token);
}
