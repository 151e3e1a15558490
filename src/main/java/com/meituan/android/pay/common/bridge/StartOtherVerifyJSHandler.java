/*
 * Handles the JS bridge method "pay.startOtherVerify" by starting Yoda face verification and
 * sending its outcome back to the web page. exec parses the call's arguments into a BridgeMessage,
 * handleOtherVerifyInfo checks the host activity and the message, and verifyYoda starts
 * confirmation with this handler as the listener. Yoda then calls onYodaResponse, onError or
 * onCancel, and each one sends a single JSON result through jsCallback. Invalid input ends the
 * call early through jsCallbackError instead.
 */
package com.meituan.android.pay.common.bridge;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.pay.common.bridge.bean.BridgeMessage;
import com.meituan.android.neohybrid.util.gson.GsonFactory;
import com.meituan.android.paybase.moduleinterface.FinanceJsHandler;
import com.meituan.android.paybase.utils.PayLogger;
import com.meituan.android.paybase.utils.SafeRunner;
import com.meituan.android.paybase.webview.jshandler.PayBaseJSHandler;
import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.YodaUiConfig;

import org.json.JSONObject;

/**
 * 调起其他人脸验证方式
 */
public class StartOtherVerifyJSHandler extends PayBaseJSHandler implements FinanceJsHandler, YodaResponseListener {


    @Override
    public Class<?> getHandlerClass() {
        // Returns the runtime class, so a subclass reports itself rather than this class.
        return this.getClass();
    }

    @Override
    public String getMethodName() {
        return "pay.startOtherVerify";
    }

    @Override
    public String getSignature() {
        return "FwwhEt5YMSKZOMfsrh8/MyVYjjVNg/WMGfIHWXsT+Uq1zJ6V//3XzwKLZ9j6/MHsIlSjCR/TeF4lPMAVAfHv4g==";
    }

    @Override
    public void exec() {
        super.exec();
        final JSONObject argsJson = jsBean().argsJson;
        if (argsJson != null) {
            // A parse failure falls back to a new BridgeMessage instead of throwing, so the call
            // still goes on to the validation below.
            final BridgeMessage data = SafeRunner.runOrDefault(() -> GsonFactory.getGson().fromJson(argsJson.toString(), BridgeMessage.class),
                    new BridgeMessage()).get();
            Activity activity = jsHost().getActivity();
            handleOtherVerifyInfo(activity, data);
        } else {
            jsCallbackError(20101,
                    "请求参数为空");
        }
    }

    private void handleOtherVerifyInfo(Activity activity, BridgeMessage data) {
        // The FragmentActivity check guards the cast in verifyYoda, because
        // YodaConfirm.getInstance is given a FragmentActivity.
        if (activity instanceof FragmentActivity) {
            // Only action "yoda" with a non-empty request code proceeds; for example, action
            // "yoda" with an empty requestCode is answered with error 20101.
            if ("yoda".equals(data.getAction())
                    && data.getData() != null
                    && !TextUtils.isEmpty(data.getData().getRequestCode())) {
                // The request code is what gets passed to startConfirm as its url argument.
                verifyYoda(activity, data.getData().getRequestCode());
            } else {
                jsCallbackError(20101,
                        "请求参数异常");
            }
        } else {
            jsCallbackError(20100,
                    "异常流程");
        }
    }

    private void verifyYoda(Activity activity, String url) {
        // A failure while starting verification is logged and reported to js as error 20100.
        try {
            JSONObject extra = new JSONObject();
            // These extras are attached to the Yoda UI config as the title and content text of the
            // verification screen.
            extra.put("title", "刷脸验证");
            extra.put("content", "拍摄您本人人脸，请正对屏幕");
            YodaConfirm
                    .getInstance((FragmentActivity) activity, this)
                    .registerBusinessUIConfig(YodaUiConfig.create()
                            .setExtras(extra))
                    .startConfirm(url);
        } catch (Exception e) {
            PayLogger.error(StartOtherVerifyJSHandler.class.getSimpleName() + "_verifyYoda", e.getMessage());
            jsCallbackError(20100,
                    "异常流程");
        }

    }

    @Override
    public void onYodaResponse(String requestCode, String extra) {
        JSONObject data = new JSONObject();
        // runVoid keeps a JSONException from escaping, so jsCallback below still runs, possibly
        // with partly filled data.
        SafeRunner.runVoid(() -> {
            // Status -1 marks a Yoda response; the request code and Yoda's extra value are
            // returned as requestCode and responseCode.
            data.put("callback_status", -1);
            JSONObject executeData = new JSONObject();
            executeData.put("requestCode", requestCode);
            executeData.put("responseCode", extra);
            data.put("data", executeData);
        });
        jsCallback(data);
    }

    @Override
    public void onError(String requestCode, com.meituan.android.yoda.retrofit.Error e) {
        JSONObject data = new JSONObject();
        SafeRunner.runVoid(() -> {
            // Error and cancel both send status 0 with an empty data object, so the page cannot
            // tell them apart; neither the request code nor the error is forwarded.
            data.put("callback_status", 0);
            JSONObject executeData = new JSONObject();
            data.put("data", executeData);
        });
        jsCallback(data);
    }

    @Override
    public void onCancel(String requestCode) {
        JSONObject data = new JSONObject();
        SafeRunner.runVoid(() -> {
            data.put("callback_status", 0);
            JSONObject executeData = new JSONObject();
            data.put("data", executeData);
        });
        jsCallback(data);
    }

}
