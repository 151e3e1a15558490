package com.meituan.android.yoda.interfaces;

import android.os.Bundle;

import com.meituan.android.yoda.IYodaVerifyListener;
import com.meituan.android.yoda.model.FaceVerifyResult;
import com.meituan.android.yoda.retrofit.Error;

/**
 * Hears a verify step's outcome like {@link IYodaVerifyListener}, and also when the check moves
 * on: to another of its ways of verifying (the index in the check's types) or to a page of its
 * own (a page type, e.g. the country list).
 */
public interface CaptchaListener extends IYodaVerifyListener {

    void onSwitchType(String requestCode, int index, Bundle result);

    void onRedirect(String requestCode, int type, Bundle result);

    @Override
    default void onFaceVerifyTerminal(String requestCode, Error error, FaceVerifyResult[] results, String token) {
        onError(requestCode, error);
    }
}
