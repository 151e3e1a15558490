/*
 * JS bridge handler for pay.syncCashierSessionInfo that stores a session id from the call's
 * arguments as the latest cashier session, the same update the Neo handler in this package makes.
 * onInterceptExecute does the update and sends the success callback, returning true. It returns
 * false when there are no arguments or the id is empty. onExecute only sends a 502 error and never
 * touches the session id.
 */
package com.meituan.android.hybridcashier.bridge;

import android.text.TextUtils;

import com.meituan.android.neohybrid.base.jshandler.NeoBaseJsHandler;
import com.meituan.android.paybase.moduleinterface.FinanceJsHandler;
import com.meituan.android.paybase.utils.CashierSessionIdUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class SyncCashierSessionInfoJSHandler extends NeoBaseJsHandler<String> implements FinanceJsHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean onInterceptExecute() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 596552)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 596552);
        }
        // argsJson is null when the call carried no arguments; that case returns false just like
        // an absent or empty id.
        JSONObject argsJson = jsBean().argsJson;
        if (argsJson != null) {
            String sessionId = argsJson.optString(CashierSessionIdUtil.sessionIdKey);
            if (!TextUtils.isEmpty(sessionId)) {
                CashierSessionIdUtil.updateLatestSessionId(sessionId);
                // The callback goes out before returning true, so a handled call is answered
                // entirely within this method.
                jsCallback();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onExecute(String s, String s1) {
        if (PatchProxy.isSupport(new Object[]{s, s1}, this, changeQuickRedirect, 2911551)) {
            PatchProxy.accessDispatch(new Object[]{s, s1}, this, changeQuickRedirect, 2911551);
            return;
        }
        // Answers with the same 502 code and message used by the banner handler's failure paths.
        jsCallbackError(502, "异常流程");
    }

    @Override
    public Class<?> getHandlerClass() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2427909)) {
            return (Class<?>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2427909);
        }
        return this.getClass();
    }

    @Override
    public String getMethodName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12185655)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12185655);
        }
        return "pay.syncCashierSessionInfo";
    }

    @Override
    public String getName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4496694)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4496694);
        }
        // Returns the same string as getMethodName.
        return "pay.syncCashierSessionInfo";
    }

    @Override
    public String getSignature() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15053378)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15053378);
        }
        return "pRSyHr5dS5o/9QevDyMxSoew/bXDsh7YrmJPo69EbKq9UZ7Jr7SjvTVaZFExkEG/JcIadNNO0JUVtZlDomtLDA==";
    }
}
