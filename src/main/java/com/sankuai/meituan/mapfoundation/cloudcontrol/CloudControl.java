/*
 * Wraps Horn configuration registration so that callers receive a plain string through
 * CloudConfigCallback. registerCallback forwards to registerCallbackWithParams with null params.
 * That method builds a HornCallback which drops unsuccessful updates, turns a null result into an
 * empty string and passes the string on, and it logs exceptions thrown while registering instead
 * of propagating them. enableDebug passes straight through to Horn.debug. Each method first asks
 * PatchProxy whether to dispatch the call, and if so returns without running its own body.
 */
package com.sankuai.meituan.mapfoundation.cloudcontrol;

import android.content.Context;
import android.util.Log;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * description: 用户云控接口初始化
 */
public final class CloudControl {
    /**
     * Static redirect handle passed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    public static void registerCallbackWithParams(
            String key, final CloudConfigCallback callback, Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{key, callback, params}, null, changeQuickRedirect, 8420326)) {
            PatchProxy.accessDispatch(new Object[]{key, callback, params}, null, changeQuickRedirect, 8420326);
            return;
        }
        try {
            HornCallback hornCallback = new HornCallback() {
                @Override
                public void onChanged(boolean isSuccess, String result) {
                    // Failed updates never reach the caller's callback; only successful results
                    // are forwarded.
                    if (!isSuccess) {
                        return;
                    }
                    // A null result arrives as "", so the callback never has to handle null.
                    String cloudData = (result != null ? result : "");
                    if (callback != null) {
                        callback.cloudConfig(cloudData);
                    }
                }
            };
            // Null params selects the two-argument Horn.register overload rather than passing null
            // through to the three-argument one.
            if (params == null) {
                Horn.register(key, hornCallback);
            } else {
                Horn.register(key, hornCallback, params);
            }
        } catch (Exception e) {
            // Registration errors are logged with the key and swallowed, so the caller gets no
            // signal that registration failed.
            Log.e("CloudControl", "registerCallbackWithParams failed for key " + key, e);
        }
    }

    public static void enableDebug(Context context, String biz, boolean isDebug) {
        if (PatchProxy.isSupport(new Object[]{context, biz, new Byte(isDebug ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 16644245)) {
            PatchProxy.accessDispatch(new Object[]{context, biz, new Byte(isDebug ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 16644245);
            return;
        }
        Horn.debug(context, biz, isDebug);
    }

    public static void registerCallback(String key, CloudConfigCallback callback) {
        if (PatchProxy.isSupport(new Object[]{key, callback}, null, changeQuickRedirect, 14189331)) {
            PatchProxy.accessDispatch(new Object[]{key, callback}, null, changeQuickRedirect, 14189331);
            return;
        }
        CloudControl.registerCallbackWithParams(key, callback, null);
    }

}
