package com.meituan.passport.handler;

import android.support.v4.app.FragmentActivity;

import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.YodaUiConfig;

/**
 * Starts the risk check of a request code that the sign-in server asked for, on the screen, with
 * the UI config given; the listener hears how it ended.
 */
public class YodaVerificationHandler {

    private final FragmentActivity activity;
    private YodaUiConfig uiConfig;

    public YodaVerificationHandler(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setUiConfig(YodaUiConfig uiConfig) {
        this.uiConfig = uiConfig;
    }

    public void startVerify(String requestCode, YodaResponseListener listener) {
        YodaConfirm.getInstance(activity, listener).registerBusinessUIConfig(uiConfig).startConfirm(requestCode);
    }
}
