package com.meituan.android.paybase.moduleinterface;

import android.content.Intent;

import com.meituan.android.paybase.common.activity.PayBaseActivity;

/**
 * A pay through another channel than the wallet, loaded from ServiceRegistry under a pay scene and
 * driven by the page that offers it: started for a pay type, then told the page's start, the pay's
 * result and the screen results it waits for.
 */
public interface IThirdPay {

    void pay(PayBaseActivity activity, String payType);

    void onStart();

    void onPaymentResult();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
