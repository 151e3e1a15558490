/*
 * Starts the cashier screen and routes payment results back. Launch methods build a LAUNCH_URI
 * deep link with the trade number and token as query parameters, and fire an ACTION_VIEW intent
 * limited to the caller's own package. The ForResult variants funnel into launchCashier. Results
 * arrive as local broadcasts whose action ends with the trade identifier, so a receiver must be
 * registered before the broadcast is sent. The handle* methods and openCashierPage forward to
 * PaymentChannelManager.
 */
package com.meituan.android.cashier;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.meituan.android.paybase.downgrading.DowngradeConfig;
import com.meituan.android.paybase.downgrading.PayCashierHornConfig;
import com.meituan.android.paymentchannel.PaymentChannelManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 收银台启动器
 *
 */
public final class CashierLauncher {

    // URI Scheme
    public static final String LAUNCH_URI = "demopay://cashier/launch";

    // 参数常量
    public static final String TRADE_NUMBER_PARAM = "trade_number";
    public static final String PAY_TOKEN_PARAM = "pay_token";
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String EXTRA_DATA_PARAM = "extra_data";
    public static final String EXTRA_STATICS_PARAM = "extra_statics";

    /**
     * 启动收银台（带额外数据）
     *
     * @param activity 当前 Activity
     * @param tradeNumber 交易号
     * @param payToken 支付 Token
     * @param requestCode 请求码
     * @param extraData 额外数据
     * @param extraStatics 统计数据
     */
    public static void launchCashier(Activity activity, String tradeNumber, String payToken,
                                   int requestCode, String extraData, String extraStatics) {
        if (PatchProxy.isSupport(new Object[]{activity, tradeNumber, payToken, new Integer(requestCode), extraData, extraStatics}, null, changeQuickRedirect, 3887338)) {
            PatchProxy.accessDispatch(new Object[]{activity, tradeNumber, payToken, new Integer(requestCode), extraData, extraStatics}, null, changeQuickRedirect, 3887338);
            return;
        }

        Uri.Builder builder = Uri.parse(LAUNCH_URI).buildUpon();
        builder.appendQueryParameter(TRADE_NUMBER_PARAM, tradeNumber);
        builder.appendQueryParameter(PAY_TOKEN_PARAM, payToken);

        if (!TextUtils.isEmpty(extraData)) {
            builder.appendQueryParameter(EXTRA_DATA_PARAM, extraData);
        }

        if (!TextUtils.isEmpty(extraStatics)) {
            builder.appendQueryParameter(EXTRA_STATICS_PARAM, extraStatics);
        }

        Uri uri = builder.build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // If the cashier activity is already in the task, these flags clear the activities above
        // it. If it is on top, it is reused through onNewIntent rather than created again.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // If no activity in this package handles the URI, starting it throws
        // ActivityNotFoundException.
        intent.setPackage(activity.getPackageName()); // 设置包名，避免被其他应用接收

        // The outcome reaches the caller's onActivityResult with this requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 启动收银台（带回调地址）
     *
     * @param activity 当前 Activity
     * @param tradeNumber 交易号
     * @param payToken 支付 Token
     * @param callbackUrl 回调URL
     */
    public static void launchCashierWithCallback(Activity activity, String tradeNumber, String payToken,
                                               String callbackUrl) {
        if (PatchProxy.isSupport(new Object[]{activity, tradeNumber, payToken, callbackUrl}, null, changeQuickRedirect, 8497236)) {
            PatchProxy.accessDispatch(new Object[]{activity, tradeNumber, payToken, callbackUrl}, null, changeQuickRedirect, 8497236);
            return;
        }

        Uri.Builder builder = Uri.parse(LAUNCH_URI).buildUpon();
        builder.appendQueryParameter(TRADE_NUMBER_PARAM, tradeNumber);
        builder.appendQueryParameter(PAY_TOKEN_PARAM, payToken);

        // Unlike launchCashier, the parameter key is the literal "callback_url", and startActivity
        // expects no result.
        if (!TextUtils.isEmpty(callbackUrl)) {
            builder.appendQueryParameter("callback_url", callbackUrl);
        }

        Uri uri = builder.build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setPackage(activity.getPackageName());

        activity.startActivity(intent);
    }

    /**
     * 注册支付结果回调接收器
     *
     * @param activity 当前 Activity
     * @param trade 交易相关标识（用于区分不同次交易）
     * @param receiver 广播接收器
     */
    public static void registerCallbackReceiver(Activity activity, String trade, BroadcastReceiver receiver) {
        if (PatchProxy.isSupport(new Object[]{activity, trade, receiver}, null, changeQuickRedirect, 1414561)) {
            PatchProxy.accessDispatch(new Object[]{activity, trade, receiver}, null, changeQuickRedirect, 1414561);
            return;
        }

        android.content.IntentFilter filter = new android.content.IntentFilter();
        DowngradeConfig config = PayCashierHornConfig.getInstance().getConfig();
        // The action name must match what the sender broadcasts. With the common callback enabled,
        // trade "T1" gives "cashier_callback_result_T1", otherwise
        // "cashier_callback_result_native_T1". A null trade becomes the text "null".
        if (config != null && config.useCommonCallback()) {
            filter.addAction("cashier_callback_result_" + trade);
        } else {
            filter.addAction("cashier_callback_result_native_" + trade);
        }

        // Local broadcasts stay inside this process. The same receiver instance must later be
        // passed to unregisterCallbackReceiver.
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, filter);
    }

    /**
     * 将当前 Activity 交给支付渠道处理
     *
     * @param activity 当前 Activity
     */
    public static void openCashierPage(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, 13800178)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, 13800178);
            return;
        }

        PaymentChannelManager.bindActivity(activity);
    }

    /**
     * 处理收银台URI
     *
     * @param uri 收银台URI
     */
    public static void handleCashierUri(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, null, changeQuickRedirect, 2922475)) {
            PatchProxy.accessDispatch(new Object[]{uri}, null, changeQuickRedirect, 2922475);
            return;
        }

        PaymentChannelManager.handleUri(uri);
    }

    /**
     * 处理收银台回调
     *
     * @param uri 回调URI（未使用）
     */
    public static void handleCashierCallback(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, null, changeQuickRedirect, 4773568)) {
            PatchProxy.accessDispatch(new Object[]{uri}, null, changeQuickRedirect, 4773568);
            return;
        }

        // The uri argument is ignored, and the call carries no data.
        PaymentChannelManager.handleCallback();
    }

    /**
     * 处理微信回调
     *
     * @param context 上下文
     * @param baseResp 微信响应
     */
    public static void handleWxResponse(Context context, BaseResp baseResp) {
        if (PatchProxy.isSupport(new Object[]{context, baseResp}, null, changeQuickRedirect, 10994340)) {
            PatchProxy.accessDispatch(new Object[]{context, baseResp}, null, changeQuickRedirect, 10994340);
            return;
        }

        // Responses of type 19 go to handleMiniProgramResp, and every other type goes to
        // handleWxResp.
        if (baseResp.getType() == 19) {
            PaymentChannelManager.handleMiniProgramResp(baseResp);
        } else {
            PaymentChannelManager.handleWxResp(baseResp);
        }
    }

    /**
     * 启动收银台页面
     *
     * @param activity Activity实例
     * @param tradeNumber 交易号
     * @param payToken 支付Token
     * @param requestCode 请求码
     */
    public static void launchCashierForResult(Activity activity, String tradeNumber, String payToken, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{activity, tradeNumber, payToken, new Integer(requestCode)}, null, changeQuickRedirect, 11836433)) {
            PatchProxy.accessDispatch(new Object[]{activity, tradeNumber, payToken, new Integer(requestCode)}, null, changeQuickRedirect, 11836433);
            return;
        }

        // Empty strings mean launchCashier adds neither extra parameter.
        launchCashier(activity, tradeNumber, payToken, requestCode, "", "");
    }

    /**
     * 启动收银台页面（带额外数据）
     *
     * @param activity Activity实例
     * @param tradeNumber 交易号
     * @param payToken 支付Token
     * @param requestCode 请求码
     * @param extraData 额外信息
     */
    public static void launchCashierForResultWithData(Activity activity, String tradeNumber, String payToken,
                                                    int requestCode, String extraData) {
        if (PatchProxy.isSupport(new Object[]{activity, tradeNumber, payToken, new Integer(requestCode), extraData}, null, changeQuickRedirect, 11575793)) {
            PatchProxy.accessDispatch(new Object[]{activity, tradeNumber, payToken, new Integer(requestCode), extraData}, null, changeQuickRedirect, 11575793);
            return;
        }

        // Extra statistics are passed empty, so only extra_data can be added.
        launchCashier(activity, tradeNumber, payToken, requestCode, extraData, "");
    }

    /**
     * 注销支付结果回调接收器
     *
     * @param activity 当前Activity
     * @param receiver 广播接收器
     */
    public static void unregisterCallbackReceiver(Activity activity, BroadcastReceiver receiver) {
        if (PatchProxy.isSupport(new Object[]{activity, receiver}, null, changeQuickRedirect, 8060074)) {
            PatchProxy.accessDispatch(new Object[]{activity, receiver}, null, changeQuickRedirect, 8060074);
            return;
        }

        // The receiver must be the same instance passed to registerCallbackReceiver.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
    }
}
