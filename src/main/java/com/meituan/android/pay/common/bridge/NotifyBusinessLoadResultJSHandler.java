/*
 * Handles the pay.notifyBusinessLoadResult call from JavaScript. It converts the call's arguments
 * into a NotifyBusinessLoadResult with Gson, then passes that object and the host activity to
 * BusinessLoadResultNotifier.notifyLoadResult. After that it answers the call with success.
 */
package com.meituan.android.pay.common.bridge;

import android.app.Activity;

import com.meituan.android.paybase.moduleinterface.FinanceJsHandler;
import com.meituan.android.paybase.utils.GsonUtils2;
import com.meituan.android.paybase.webview.jshandler.PayBaseJSHandler;

import org.json.JSONObject;

/**
 * 业务通知 混合收银台，业务的数据加载结果
 */
public class NotifyBusinessLoadResultJSHandler extends PayBaseJSHandler implements FinanceJsHandler {

    @Override
    public Class<?> getHandlerClass() {
        return getClass();
    }

    @Override
    public String getMethodName() {
        return "pay.notifyBusinessLoadResult";
    }

    @Override
    public String getSignature() {
        return "coiLc6dJnDVcGn5QSeopbtsqgSUD7B3cZvpjnJB/5+im5GjfIeQWQzyTyR1OvNy4aP68TCsujoD7bCYUsGCJzA==";
    }

    @Override
    public void exec() {
        super.exec();

        final JSONObject argsJson = jsBean().argsJson;
        final Activity activity = jsHost().getActivity();
        // Only the arguments are checked here, so the activity passed on may be null. Missing
        // arguments produce error 502, not the 20100 used by the handlers beside this one.
        if (argsJson != null) {
            BusinessLoadResultNotifier.notifyLoadResult(activity
                    , GsonUtils2.getGson().fromJson(argsJson.toString(), NotifyBusinessLoadResult.class));
            jsCallback();
        } else {
            jsCallbackError(502, "流程异常");
        }

    }

}
