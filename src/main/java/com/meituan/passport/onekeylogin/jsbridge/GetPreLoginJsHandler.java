/*
 * Answers a web-page bridge call with the prefetched one-key-login token held in
 * PreLoginState.INSTANCE, sent to jsCallback as a JSON object under "result". When there is no
 * host or activity it returns without any callback, so the page's call gets no reply.
 */
package com.meituan.passport.onekeylogin.jsbridge;

import android.app.Activity;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.passport.onekeylogin.PreLoginState;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.common.utils.ProcessUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPreLoginJsHandler extends BaseJsHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void exec() {
        if (jsHost() == null) {
            return;
        }
        Activity activity = jsHost().getActivity();
        if (activity == null) {
            return;
        }
        JSONObject ret = new JSONObject();
        try {
            // Only the main process requires PreLoginState.INSTANCE.isPreLoginSuccess() before returning a prefetched value;
            // other processes always return getPreLoginToken().
            if (ProcessUtils.isMainProcess(activity)) {
                if (PreLoginState.INSTANCE.isPreLoginSuccess()) {
                    ret.put("result", PreLoginState.INSTANCE.getPreLoginToken());
                } else {
                    // With org.json, putting null removes the key, so the page gets an empty
                    // object rather than a "result" field set to null.
                    ret.put("result", null);
                }
            } else {
                ret.put("result", PreLoginState.INSTANCE.getPreLoginToken());
            }
        } catch (JSONException e) {
        }
        // The callback still fires after a swallowed JSONException, possibly without a "result"
        // key.
        jsCallback(ret);
    }

    @Override
    public String getSignature() {
        return "p+jfd98mvTqMJU+xpsnxaZRM1xPjC6C9DhIr+QaHsF8ryFqJQ6dUYmHnv0oXDhNq2T8os/8ygRO/FOvuwZY7EA==";
    }
}
