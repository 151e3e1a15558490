package com.meituan.android.pay.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.meituan.android.pay.PayResources;
import com.meituan.android.pay.common.analyse.PayAnalytics;
import com.meituan.android.pay.common.payment.bean.HybridInfo;
import com.meituan.android.pay.common.payment.utils.PaymentUtils;
import com.meituan.android.pay.process.PayProcessHelper;
import com.meituan.android.pay.retrofit.PayRequestService;
import com.meituan.android.pay.signpay.SignPayProcess;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.dialog.DialogUtils;
import com.meituan.android.paybase.net.PayRequestCallback;
import com.meituan.android.paybase.password.verifypassword.PasswordVerifyCallback;
import com.meituan.android.paybase.password.verifypassword.PasswordVerifyListener;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.utils.JsonHelper;
import com.meituan.android.paybase.utils.MapBuilder;
import com.meituan.android.paycommon.lib.retrofit.PayRequestFactory;

import java.util.HashMap;

/**
 * The native pay screen, opened for a result by a payment channel (PaymentChannelManager reads
 * RESULT_OK as paid, anything else as cancelled): the quick pay's (PayLaunchUtils) opens it with
 * the pay's params as its extras. Only its first step, the password its password page asks and the
 * calls that end the pay from its pages are written.
 */
public class PayActivity extends PayBaseActivity implements PasswordVerifyListener {

    /** Whether the pay's step runs on a web page (the sign pay's) rather than a native page. */
    private boolean inHybridFlow;

    public void setInHybridFlow(boolean inHybridFlow) {
        this.inHybridFlow = inHybridFlow;
    }

    /**
     * The pay's pages go in the screen's content ({@code PayResources.id.content}). A new screen
     * starts the pay's flow with its "launch_url" and "hybrid_info": the sign pay's router shows
     * the web page of the hybrid info, else asks the launch url for the first step.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(PayResources.id.content);
        setContentView(content);
        if (savedInstanceState == null) {
            String hybridInfo = getIntent().getStringExtra("hybrid_info");
            new SignPayProcess(this, TextUtils.isEmpty(hybridInfo) ? null
                    : JsonHelper.getGson().fromJson(hybridInfo, HybridInfo.class)).start();
        }
    }

    /**
     * The password typed on the step's password page goes ("pay_password") to the step's url; a
     * wrong one shows on the page.
     */
    @Override
    public void verifyPassword(String password, PasswordVerifyCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pay_password", password);
        PayProcessHelper.submitStep(this, PaymentUtils.getString(this, "current_url"), params, null, callback);
    }

    /**
     * The pay flow is over: its screen closes. Only a paid flow answers RESULT_OK, and this call
     * does not say the pay was made, so the caller learns nothing more than a closed screen.
     */
    public static void finishPay(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * The server answered that the pay was made: the screen closes with RESULT_OK, the only answer
     * its channel reads as paid.
     */
    public static void handlePaySuccess(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    /**
     * The user gave up the pay: the reason shows, and the screen closes as cancelled.
     */
    public static void cancelPay(Context context, String message) {
        cancelPay(context, message, null);
    }

    /**
     * The user gave up the pay for a reason the code tells (reported as "mtpay_pay_cancel"): the
     * reason shows, and the screen closes as cancelled.
     */
    public static void cancelPay(Context context, String message, int code) {
        PayAnalytics.logCustom("mtpay_pay_cancel", new MapBuilder().put("code", code).build());
        cancelPay(context, message);
    }

    /**
     * The user gave up the pay at a step's dialog: as {@link #cancelPay(Context, String, int)}.
     */
    public static void finishWithResult(Activity activity, String message, int code) {
        cancelPay(activity, message, code);
    }

    private static void cancelPay(Context context, String message, Intent data) {
        if (!TextUtils.isEmpty(message) && context != null) {
            DialogUtils.showToast(context, message);
        }
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            ((Activity) context).setResult(Activity.RESULT_CANCELED, data);
            ((Activity) context).finish();
        }
    }

    /**
     * The pay flow failed: its message shows, and the screen closes as cancelled.
     */
    public static void finishWithException(Activity activity, PayException exception) {
        cancelPay(activity, exception == null ? null : exception.getMessage());
    }

    /**
     * The pay gives way to another cashier: the message shows, and the screen closes as cancelled
     * with the downgrade's code and its extra data ("downgrade_code", "downgrade_extra") for the
     * screen that opened it.
     */
    public static void notifyDowngrade(Context context, String message, int code, String extra) {
        cancelPay(context, message, new Intent().putExtra("downgrade_code", code).putExtra("downgrade_extra", extra));
    }

    /**
     * Sends a pay page's fields (and the extra data it came with; either may be null) to the url
     * the server gave it; the callback hears the request under its code.
     */
    public static void startRequest(String url, HashMap<String, String> params, HashMap<String, String> extraParams,
            int requestCode, PayRequestCallback callback) {
        PayRequestFactory.getInstance().create(PayRequestService.class, callback, requestCode)
                .startPayRequest(url, params == null ? new HashMap<>() : params,
                        extraParams == null ? new HashMap<>() : extraParams);
    }
}
