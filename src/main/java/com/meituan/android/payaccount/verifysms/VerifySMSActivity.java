/*
 * Hosts VerifySMSFragment and serves it as both its VerifyHost and the PayRequestCallback for the
 * send and verify requests. The fragment calls requestResend to get a code sent and submitCode
 * with the typed code. submitCode keeps the fragment's listener until the verify answer arrives.
 * Both requests report back to this activity's callbacks, told apart by REQUEST_SEND and
 * REQUEST_VERIFY.
 */
package com.meituan.android.payaccount.verifysms;

import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.pay.model.bean.GenUrlResponse;
import com.meituan.android.pay.sms.SmsVerifyResultListener;
import com.meituan.android.pay.sms.VerifySMSFragment;
import com.meituan.android.payaccount.R;
import com.meituan.android.payaccount.retrofit.PayAccountRetrofitService;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.net.PayRequestCallback;
import com.meituan.android.paybase.utils.WebNavigator;
import com.meituan.android.paycommon.lib.retrofit.PayRequestFactory;
import com.meituan.android.paycommon.lib.utils.ErrorHandler;

/**
 * The SMS check before a user without a pay password sets one: the code goes to the "phone" of
 * the extra (named in the hint) when the page asks for it first and again at each resend; a typed code is
 * checked, and the answer's link (the new password's page) opens and the screen closes.
 */
public class VerifySMSActivity extends PayBaseActivity implements VerifySMSFragment.VerifyHost, PayRequestCallback {

    /**
     * These are the request codes passed to PayRequestFactory; onSuccess acts only on
     * REQUEST_VERIFY, so a successful send needs no handling.
     */
    private static final int REQUEST_SEND = 0;
    private static final int REQUEST_VERIFY = 1;

    /**
     * submitCode sets this and a successful verify clears it; holding it lets onError offer a
     * verify failure to the fragment first.
     */
    private SmsVerifyResultListener smsListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cashier__layout_content);
        getSupportActionBar().setTitle(R.string.paycommon__password_verify_sms_title);
        String phone = getIntent().getStringExtra("phone");
        String hint = !TextUtils.isEmpty(phone) ? getString(R.string.cashier__sms_phone_num_hint, phone) : getString(R.string.cashier__sms_hint);
        // The fragment is added only when the container is empty, so a recreated activity keeps
        // its restored fragment instead of stacking a second one.
        if (getSupportFragmentManager().findFragmentById(R.id.content) == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content, VerifySMSFragment.newInstance(hint, null, 1))
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void requestResend(boolean first) {
        // first is not read here, so the first send and every resend make the same request.
        PayRequestFactory.getInstance().create(PayAccountRetrofitService.class, this, REQUEST_SEND).sendSetPasswordSms();
    }

    @Override
    public void submitCode(String code, SmsVerifyResultListener listener) {
        smsListener = listener;
        PayRequestFactory.getInstance().create(PayAccountRetrofitService.class, this, REQUEST_VERIFY).verifySetPasswordSms(code);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        if (requestCode == REQUEST_VERIFY) {
            if (smsListener != null) {
                smsListener.onVerifyFinished();
                smsListener = null;
            }
            // A null result or an empty URL still finishes the screen, just without opening a
            // page.
            String url = result == null ? null : ((GenUrlResponse) result).getUrl();
            if (!TextUtils.isEmpty(url)) {
                WebNavigator.openUrl(this, url);
            }
            finish();
        }
    }

    @Override
    public void onError(int requestCode, Exception error) {
        // If the listener claims a verify error by returning true, no generic error is shown; send
        // errors and unclaimed verify errors go to ErrorHandler.
        if (requestCode == REQUEST_VERIFY && smsListener != null && smsListener.onVerifyError(error)) {
            return;
        }
        ErrorHandler.handleException(this, error, VerifySMSActivity.class);
    }

    @Override
    public void onStartLoading(int requestCode) {
        showProgress();
    }

    @Override
    public void onStopLoading(int requestCode) {
        hideProgress();
    }
}
