package com.meituan.android.yoda.callbacks;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.yoda.VerifyResultListener;
import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.retrofit.Error;

/**
 * Starts the check of another request code from a page (e.g. the server asks for one before it
 * sends a code) through {@link YodaConfirm}, and hands its end to the listener.
 */
public class VerifyLauncher {

    private final Activity activity;
    private final VerifyResultListener listener;

    public VerifyLauncher(Activity activity, VerifyResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void launch(String requestCode) {
        YodaConfirm.getInstance((FragmentActivity) activity, new YodaResponseListener() {
            @Override
            public void onYodaResponse(String code, String responseCode) {
                listener.onSuccess(code, responseCode);
            }

            @Override
            public void onCancel(String code) {
                listener.onCancel(code);
            }

            @Override
            public void onError(String code, Error error) {
                listener.onError(code, error);
            }
        }).startConfirm(requestCode);
    }
}
