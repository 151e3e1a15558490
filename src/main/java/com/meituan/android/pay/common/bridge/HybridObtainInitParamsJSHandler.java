/*
 * Gives a hybrid page the init_params string from the Intent of the activity hosting it, through
 * the JS bridge method "pay.hybridObtainInitParams". HybridBusinessInvocationJSHandler writes that
 * string on its non-neo launch path.
 */
package com.meituan.android.pay.common.bridge;

import android.app.Activity;

import com.meituan.android.paybase.moduleinterface.FinanceJsHandler;
import com.meituan.android.paybase.webview.jshandler.PayBaseJSHandler;

public class HybridObtainInitParamsJSHandler extends PayBaseJSHandler implements FinanceJsHandler {

    /**
     * Has the same value as the literal read in exec.
     */
    public static final String KEY_INIT_PARAMS = "init_params";

    @Override
    public void exec() {
        super.exec();
        Activity activity = jsHost().getActivity();
        // A missing host activity or intent gives error 20100 and no value.
        if (activity == null || activity.getIntent() == null) {
            jsCallbackError(20100, "流程异常");
            return;
        }
        String initParams = activity.getIntent().getStringExtra("init_params");
        // If the extra was never set, for example for a neo launch, JS receives a null value.
        jsCallback(initParams);
    }

    @Override
    public Class<?> getHandlerClass() {
        return getClass();
    }

    @Override
    public String getMethodName() {
        return "pay.hybridObtainInitParams";
    }

    @Override
    public String getSignature() {
        return "kOMQuvw7T0i8e6H/PSdbUXky5AsfnPOdnRJ7+8V2PYophPl/h0ZunHQz40pHbeKQnGhhCKzprRjE1WvN2L+AfA==";
    }
}
