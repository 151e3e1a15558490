/*
 * Handles the web bridge call pay.startCashierProcess by reading the call's JSON arguments into
 * CashierProcessParams and passing them, with the host activity, to CashierProcessStarter. The
 * ProcessCallback given there turns the outcome into a JSON reply built by
 * CashierProcessCallbackParams, echoing the requested process name, or into an error reply when
 * the outcome can't be read. Each method first asks PatchProxy whether a replacement is installed
 * and, if so, returns the dispatched result instead of running its body.
 */
package com.meituan.android.cashier.process;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.cashier.process.data.CashierProcessCallbackParams;
import com.meituan.android.cashier.process.data.CashierProcessParams;
import com.meituan.android.pay.base.utils.log.PayLog;
import com.meituan.android.pay.base.utils.serialize.GsonUtils2;
import com.meituan.android.pay.common.component.titans.JsonConverter;
import com.meituan.android.paybase.moduleinterface.FinanceJsHandler;
import com.meituan.android.paybase.webview.jshandler.PayBaseJSHandler;
import com.meituan.android.paycommon.lib.coupon.model.Promotion;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class CashierProcessJSHandler extends PayBaseJSHandler implements FinanceJsHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void exec() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 179097)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 179097);
            return;
        }
        super.exec();
        // Both the host activity and the argument JSON are needed; if either is missing, the call
        // ends with error code 500 and no process is started.
        Activity activity = jsHost().getActivity();
        JSONObject args = jsBean().argsJson;
        if (activity == null || args == null) {
            jsCallbackError(500, "参数错误");
            return;
        }
        final CashierProcessParams params = GsonUtils2.safeFromJson(
                args.toString(), CashierProcessParams.class);
        // isLegal rejects a null result and an empty process name, so the name lookup in
        // CashierProcessStarter always gets a non-empty string.
        if (!CashierProcessParams.isLegal(params)) {
            jsCallbackError(502, "序列化参数错误");
            return;
        }
        // The cast requires the host to be a FragmentActivity, since the process is shown as a
        // fragment added to it; any other Activity type throws ClassCastException.
        CashierProcessStarter.startProcess((FragmentActivity) activity, params, new ProcessCallback() {

            @Override
            public void onFail(Intent intent) {
                // A null intent, as CashierProcessStarter sends when no process or fragment is
                // found, becomes an empty Intent whose null action falls through to the 502 error.
                if (intent == null) {
                    intent = new Intent();
                }
                String action = intent.getAction();
                // Only the actions fail and cancel give a normal reply, each carrying the
                // request's process name and a matching process_status.
                if ("fail".equals(action)) {
                    JSONObject res = JsonConverter.toJsonObject(CashierProcessCallbackParams.fail(params.getProcess()));
                    PayLog.logVarargs("CashierProcessJSHandler|onFail", "fail", res);
                    jsCallback(res);
                } else if ("cancel".equals(action)) {
                    JSONObject res = JsonConverter.toJsonObject(CashierProcessCallbackParams.cancel(params.getProcess()));
                    PayLog.logVarargs("CashierProcessJSHandler|onFail", "cancel", res);
                    jsCallback(res);
                } else {
                    jsCallbackError(502, "流程异常");
                }
            }

            @Override
            public void onSuccess(Intent intent) {
                // A success reply needs the intent; its promotion extra is parsed from JSON into a
                // Promotion and included, while a null intent gives the 502 error.
                if (intent != null) {
                    Promotion promotion = GsonUtils2.safeFromJson(intent.getStringExtra("promotion"), Promotion.class);
                    JSONObject res = JsonConverter.toJsonObject(CashierProcessCallbackParams.success(params.getProcess(), promotion));
                    PayLog.logInfo("CashierProcessJSHandler|onSuccess", res);
                    jsCallback(res);
                } else {
                    jsCallbackError(502, "流程异常");
                }
            }
        });

    }

    @Override
    public String getMethodName() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 7083132)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 7083132);
        }
        // Bridge method name under which web pages call this handler.
        return "pay.startCashierProcess";
    }

    @Override
    public Class<?> getHandlerClass() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 15055644)) {
            return (Class<?>) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 15055644);
        }
        return getClass();
    }

    @Override
    public String getSignature() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 2040432)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 2040432);
        }
        return "WeZI5hFIS2bCIsiQHi0SP6vWzpl+FExzjPpEiKX0GwX8/jPOJIbCbIvd+YxFNXgroVAcr9fQ2B2PVyCu1L1Fog==";
    }
}
