/*
 * Handles the pay.hybridResultCallback call from JavaScript by handing the call's arguments back
 * to the activity that started the host page, then closing that page. The whole argument object is
 * serialized to one JSON string under the "result" extra, so the receiving side must parse it back
 * itself.
 */
package com.meituan.android.pay.common.bridge;

import android.app.Activity;
import android.content.Intent;

import com.meituan.android.paybase.moduleinterface.FinanceJsHandler;
import com.meituan.android.paybase.webview.jshandler.PayBaseJSHandler;

import org.json.JSONObject;

public class HybridResultCallbackJSHandler extends PayBaseJSHandler implements FinanceJsHandler {

    @Override
    public Class<?> getHandlerClass() {
        return getClass();
    }

    @Override
    public String getMethodName() {
        return "pay.hybridResultCallback";
    }

    @Override
    public String getSignature() {
        return "BQcYiPTDErivS3mxhARU52Y3S3D30sfecorrU3iFlVcSTuatlYbM8G270dAh5yhUmuVQAwnExlmUfr+kmMwePg==";
    }

    @Override
    public void exec() {
        super.exec();

        final JSONObject argsJson = jsBean().argsJson;
        final Activity activity = jsHost().getActivity();
        // Both the arguments and a host activity are required; if either is missing, nothing is
        // returned or closed and JavaScript gets error 20100.
        if (argsJson != null && activity != null) {
            // 将js参数作为结果返回给上一个页面
            final Intent intent = new Intent().putExtra("result", argsJson.toString());

            // The result is set before finish so the caller receives RESULT_OK with the JSON extra
            // rather than a cancelled result.
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
            jsCallback();
        } else {
            jsCallbackError(20100, "流程异常");
        }
    }
}
