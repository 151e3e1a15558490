/*
 * JS bridge handler for pay.notifyHybridProcessResult. exec serialises the call arguments and
 * passes them, under the key pay_result of a new Intent, to the ResultService observers registered
 * on the host activity. The Neo bridge handler also calls the static notifyProcessResult.
 */
package com.meituan.android.hybridcashier.bridge.result;

import android.app.Activity;
import android.content.Intent;

import com.meituan.android.pay.base.utils.observable.ObservableRegistry;
import com.meituan.android.pay.common.component.container.service.ResultService;
import com.meituan.android.paybase.moduleinterface.FinanceJsHandler;
import com.meituan.android.paybase.webview.jshandler.PayBaseJSHandler;

import org.json.JSONObject;

/**
 * Hybrid 业务通知 收银台，支付流程的结果：页面的结果（PayResultBean 的 json）放在 "pay_result" 里，
 * 交给页面所在 Activity 的每个 ResultService。
 */
public class NotifyHybridProcessResultJSHandler extends PayBaseJSHandler implements FinanceJsHandler {

    public static final String KEY_PAY_RESULT = "pay_result";

    @Override
    public Class<?> getHandlerClass() {
        return getClass();
    }

    @Override
    public String getMethodName() {
        return "pay.notifyHybridProcessResult";
    }

    @Override
    public String getSignature() {
        return "tGNQE8T/2KDqSxNOPHAiOaGDZvN/NneLnuM6CTb18cf6c7qVM6eYWZDW2k+IbEShzJQk1N9quhws3zKWuL/vRg==";
    }

    @Override
    public void exec() {
        super.exec();

        final JSONObject argsJson = jsBean().argsJson;
        // The JS side gets its success callback only after the observers have been told; missing
        // arguments get error 502 and notify no one.
        if (argsJson != null) {
            notifyProcessResult(jsHost().getActivity(), argsJson.toString());
            jsCallback();
        } else {
            jsCallbackError(502, "流程异常");
        }
    }

    /**
     * 把结果交给 activity 上登记的 ResultService（没有登记的就没人收到）。
     */
    public static void notifyProcessResult(Activity activity, String payResult) {
        Intent intent = new Intent();
        intent.putExtra(KEY_PAY_RESULT, payResult);
        ObservableRegistry.ofExisting(activity).observersOf(ResultService.class)
                .forEach(new HybridProcessResultConsumer(intent));
    }

    /**
     * Takes a prepared Intent, such as one carrying pay_result, and ends the given service with
     * success; resultService must be non-null.
     */
    public static void notifyProcessResult(Intent intent, ResultService resultService) {
        resultService.finishWithSuccess(intent);
    }
}
