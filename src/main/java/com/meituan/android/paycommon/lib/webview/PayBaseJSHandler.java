package com.meituan.android.paycommon.lib.webview;

import android.text.TextUtils;

import com.dianping.titans.js.jshandler.BaseJsHandler;

/**
 * Base of the pay library's web bridge handlers: the pay failure answers carry the pay error
 * code and a message.
 */
public abstract class PayBaseJSHandler extends BaseJsHandler {

    public static final int PAY_ERROR_CODE = 10900;
    public static final String PAY_ERROR_MESSAGE = "pay bridge failed";

    public void jsCallbackPayError() {
        jsCallbackPayError(PAY_ERROR_CODE, PAY_ERROR_MESSAGE);
    }

    public void jsCallbackPayError(String message) {
        jsCallbackPayError(PAY_ERROR_CODE, TextUtils.isEmpty(message) ? PAY_ERROR_MESSAGE : message);
    }

    public void jsCallbackPayError(int code) {
        jsCallbackPayError(code, PAY_ERROR_MESSAGE);
    }

    public void jsCallbackPayError(int code, String message) {
        jsCallbackError(code, message);
    }

    public void jsCallbackErrorMsg(String message) {
        jsCallbackError(PAY_ERROR_CODE, message);
    }
}
